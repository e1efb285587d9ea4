/*
 * Holds a lazily created singleton manager and a slide-up dialog for choosing the theme mode:
 * follow the system, the default theme, or the dark theme. The dialog preselects its choice from
 * the theme manager's system-dark flag and current theme. On a pick it updates that flag, and when
 * a fixed theme differs from the current one it shows a full-screen day/night switch view before
 * dismissing. Choosing the system option broadcasts an event instead, so observers can react. The
 * manager keeps no state beyond its instance and a static listener slot that all dialogs share.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.framework.ui.LeSingleOptionDialogContent;
import com.lenovo.browser.framework.ui.LeSingleTextOptionDialogContent;
import com.lenovo.browser.framework.ui.LeSlideDialog;
import com.lenovo.browser.theme.LeThemeManager;

public class LeDarkModelManager extends LeBasicManager implements LeEventCenter.LeEventObserver {

    private static LeDarkModelManager sInstance;
    /**
     * Static, so setCallbackListener on any dialog overwrites the single listener held for the
     * class.
     */
    private static LeDarlModelDialogListener mDialogListener;
    /**
     * A new instance is created only when none exists; onRelease clears the field, so the next
     * call builds a fresh one. The null check is repeated inside the class lock so that two
     * threads cannot both create an instance.
     */
    public static LeDarkModelManager getInstance() {
        if (sInstance == null || !sInstance.reuse()) {
            if (sInstance == null) {
                synchronized (LeDarkModelManager.class) {
                    if (sInstance == null) {
                        sInstance = new LeDarkModelManager();
                    }
                }
            }
        }
        return sInstance;
    }
    @Override
    protected boolean onRelease() {
        sInstance = null;
        return true;
    }


    @Override
    public void onEventRecieved(int event, Object para) {
    }

    public interface LeDarlModelDialogListener{
        void onButtonClick();
    }
    public static class LeDarkModelDialog extends LeSlideDialog implements LeSingleTextOptionDialogContent.LeSingleTextChoiceListener {

        private LeSingleOptionDialogContent mDialogContent;
        private int mSelectedId;

        public LeDarkModelDialog(Context ctx) {
            super(ctx);
            setTag("rss_toolbar_night_dialog");

            mDialogContent = new LeSingleOptionDialogContent(ctx, true);
            mDialogContent.setHasOkButton(false);
            mDialogContent.setTitle(R.string.dartmode_select_title);
            // Choice ids 0, 1 and 2 are the values that the select listener and the preselection
            // below branch on.
            mDialogContent.addChoice(0,getContext().getString(R.string.settings_orientation_system));
            mDialogContent.addChoice(1,getContext().getString(R.string.dartmode_select_default));
            mDialogContent.addChoice(2,getContext().getString(R.string.dartmode_select_dark));

            mDialogContent.setSingleChoiceListener(new LeSingleOptionDialogContent.LeSingleChoiceListener() {
                @Override
                public void onSelectChanged(int id) {
                    mSelectedId = id;
                    if (id == 0){//系统
                        LeThemeManager.getInstance().setSystemDarkFlag(true);
                        dismiss();
                        // system dark theme change event
                        LeEventCenter.getInstance().broadcastEvent(5004);
                    }else if (id == 1 || id == 2){//正常模式+夜间模式
                        LeThemeManager.getInstance().setSystemDarkFlag(false);
                        // The switch view runs only when the pick differs from the active theme;
                        // e.g. choosing 2 while already dark just clears the flag and dismisses.
                        if((id == 2 && !LeThemeManager.getInstance().isDarkTheme()) || (id == 1 && !LeThemeManager.getInstance().isDefaultTheme())){
                            // The view is given the current dark state, which is the theme being
                            // left.
                            final LeDayNightSwitchView view = new LeDayNightSwitchView(getContext(),LeThemeManager.getInstance().isDarkTheme());
                            if (LeThemeManager.getInstance().isDarkTheme()){
                                LeControlCenter.getInstance().showFullScreen(view, view.createCallback());
                            }else{
                                LeControlCenter.getInstance().showFullScreen(view, view.createCallback());
                            }
                        }
                        dismiss();

                    }

                }
            });
            mDialogContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            // The system flag takes priority over the current theme, so a dark theme that follows
            // the system preselects option 0, not 2.
            if (LeThemeManager.getInstance().getSystemDarkFlag()){
                mDialogContent.setSelect(0);
            }else{
                if (LeThemeManager.getInstance().isDarkTheme())
                    mDialogContent.setSelect(2);
                else
                    mDialogContent.setSelect(1);
            }
            setContentView(mDialogContent);
        }

        public void setCallbackListener(LeDarlModelDialogListener listener){
            mDialogListener = listener;
        }
        @Override
        public void onSelect(int index) {
            dismiss();
        }
    }
}
