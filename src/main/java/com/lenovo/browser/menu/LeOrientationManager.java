/*
 * Stores the screen orientation choice as an integer preference (0 system, 1 portrait, 2
 * landscape) and applies it to an activity. The dialog preselects the stored value and records
 * each selection change in mSelectedId without saving it. Only the OK button writes the preference
 * and applies it to LeMainActivity.sInstance; Cancel discards the pending choice. mapOrientation
 * turns a stored ID into an ActivityInfo constant.
 */
package com.lenovo.browser.menu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeSingleOptionDialogContent;

public class LeOrientationManager {
	/**
	 * The key is used exactly as spelled; the default of 0 means follow the system.
	 */
	public static final LeSharedPrefUnit SCREEN_ORIENTATION_SP = new LeSharedPrefUnit(LePrimitiveType.INTEGER, "screen_orientaion", 0); 
	public final static int ID_SYSTEM = 0;
	public final static int ID_VERTICAL = 1;
	public final static int ID_HORIZONTAL = 2;
	
	public static void setOrientation(Activity activity) {
		// A null activity is skipped, for example when LeMainActivity.sInstance has not been set.
		if (activity == null)
			return;
		activity.setRequestedOrientation(LeScreenOrientationDialog.mapOrientation(SCREEN_ORIENTATION_SP.getInt()));
	}
	
	public static class LeScreenOrientationDialog extends LeDialog {
		private LeSingleOptionDialogContent mDialogContent;
		/**
		 * The pending choice, which is saved only when OK is pressed.
		 */
		private int mSelectedId;

		public LeScreenOrientationDialog(Context context) {
			super(context);

			mDialogContent = new LeSingleOptionDialogContent(context);
			mDialogContent.setTitle(R.string.settings_orientation);
			mDialogContent.addChoice(ID_SYSTEM,
					getContext().getString(R.string.settings_orientation_system));
			mDialogContent.addChoice(ID_VERTICAL,
					getContext().getString(R.string.settings_orientation_vertical));
			mDialogContent.addChoice(ID_HORIZONTAL,
					getContext().getString(R.string.settings_orientation_horizontal));

			mSelectedId = SCREEN_ORIENTATION_SP.getInt();
			mDialogContent.setSelect(mSelectedId);

			mDialogContent.setSingleChoiceListener(new LeSingleOptionDialogContent.LeSingleChoiceListener() {
				@Override
				public void onSelectChanged(int selectedId) {
					mSelectedId = selectedId;
				}
			});

			mDialogContent.getOkButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The value must be written first, because setOrientation reads it
							// back from the preference.
							SCREEN_ORIENTATION_SP.setValue(mSelectedId);
							setOrientation(LeMainActivity.sInstance);
							dismiss();
						}
					});
			mDialogContent.getCancelButton().setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					});

			setContentView(mDialogContent);
		}
		
        /**
         * For example, 1 maps to SCREEN_ORIENTATION_PORTRAIT. Both 0 and any unknown value, such
         * as 5, leave the result at SCREEN_ORIENTATION_UNSPECIFIED.
         */
        public static int mapOrientation(int orrentation) {
            int activityOritation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            switch (orrentation) {
                case 0:
                    break;
                case 1:
                    // portrait
                    activityOritation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case 2:
                    // landscape
                    activityOritation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;

            }
            return activityOritation;
		}
	}
}
