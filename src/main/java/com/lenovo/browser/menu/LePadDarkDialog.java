/*
 * A plain dialog variant of the three-choice theme picker (follow system, default, dark), with no
 * OK button, that applies a choice the moment it is picked. Choice 0 sets the system-dark flag,
 * dismisses the dialog and posts an EventApplyThemeMessage with 2. Choices 1 and 2 clear the flag;
 * only when the pick differs from the active theme does the dialog show a full-screen
 * LeDayNightSwitchView and post an EventApplyThemeMessage with 1 after 1000 ms. The preselected
 * row comes from the theme manager's flag and current theme.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.eventbusmessage.EventApplyThemeMessage;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeSingleOptionDialogContent;
import com.lenovo.browser.framework.ui.LeSingleTextOptionDialogContent;
import com.lenovo.browser.theme.LeThemeManager;

import org.greenrobot.eventbus.EventBus;

public class LePadDarkDialog extends LeDialog implements LeSingleTextOptionDialogContent.LeSingleTextChoiceListener {

    private LeSingleOptionDialogContent mDialogContent;

    public LePadDarkDialog(Context context) {
        super(context);
        setTag("rss_toolbar_night_dialog");

        mDialogContent = new LeSingleOptionDialogContent(context);
        mDialogContent.setHasOkButton(false);
        mDialogContent.setTitle(R.string.dartmode_select_title);
        mDialogContent.addChoice(0, getContext().getString(R.string.settings_orientation_system));
        mDialogContent.addChoice(1, getContext().getString(R.string.dartmode_select_default));
        mDialogContent.addChoice(2, getContext().getString(R.string.dartmode_select_dark));
        mDialogContent.setSingleChoiceListener(new LeSingleOptionDialogContent.LeSingleChoiceListener() {
            @Override
            public void onSelectChanged(int selectedId) {
                if(selectedId == 0){
                    //跟随系统
                    LeThemeManager.getInstance().setSystemDarkFlag(true);
                    LePadDarkDialog.this.dismiss();
                    // The dialog is already dismissed when this message is posted.
                    EventBus.getDefault().post(new EventApplyThemeMessage(2,false));
                } else if(selectedId == 1 || selectedId == 2){
                    LeThemeManager.getInstance().setSystemDarkFlag(false);
                    // Nothing is animated when the pick matches the active theme. For example,
                    // with the default theme on, picking 1 gives isDefaultTheme() true, so
                    // applyChange is false.
                    boolean applyChange = (selectedId == 2 && !LeThemeManager.getInstance().isDarkTheme()) ||
                            (selectedId == 1 && !LeThemeManager.getInstance().isDefaultTheme());
                    if (applyChange) {
                        // The switch view gets the pre-switch dark state, which decides its
                        // animation direction and the theme it loads.
                        LeDayNightSwitchView view = new LeDayNightSwitchView(getContext(), LeThemeManager.getInstance().isDarkTheme());
                        LeControlCenter.getInstance().showFullScreen(view, view.createCallback());

                        //延迟发送应用主题消息
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new EventApplyThemeMessage(1,false));
                            }
                        },1000);
                    }
                    // Runs whether or not a change was applied, so picking the active theme simply
                    // closes the dialog.
                    LePadDarkDialog.this.dismiss();
                }
            }

        });
        mDialogContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LePadDarkDialog.this.dismiss();
        }
        });

        // The system flag takes precedence, so "follow system" is preselected even when the dark
        // theme is active.
        if (LeThemeManager.getInstance().getSystemDarkFlag()) {
            mDialogContent.setSelect(0);
        }else if (LeThemeManager.getInstance().isDarkTheme()) {
            mDialogContent.setSelect(2);
        } else {
            mDialogContent.setSelect(1);
        }

        setContentView(mDialogContent);
    }

    @Override
    public void onSelect(int index) {
        dismiss();
    }
}
