/*
 * A slide-up dialog offering three theme choices (follow system, default, dark) that applies a
 * choice as soon as it is picked, since it has no OK button. Choice 0 sets the theme manager's
 * system-dark flag and posts an EventApplyThemeMessage with 2. Choices 1 and 2 clear that flag;
 * only when the picked theme differs from the current one does the dialog show a full-screen
 * LeDayNightSwitchView and, one second later, post an EventApplyThemeMessage with 1. The
 * preselected row is derived from the theme manager, and the background drawable is reloaded by
 * name when the theme changes.
 */
package com.lenovo.browser.menu;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.eventbusmessage.EventApplyThemeMessage;
import com.lenovo.browser.framework.ui.LeSingleOptionDialogContent;
import com.lenovo.browser.framework.ui.LeSingleTextOptionDialogContent;
import com.lenovo.browser.framework.ui.LeSlideDialog;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

import org.greenrobot.eventbus.EventBus;

public class LeDarkModelDialog extends LeSlideDialog implements LeSingleTextOptionDialogContent.LeSingleTextChoiceListener{

    private LeSingleOptionDialogContent mDialogContent;

    public LeDarkModelDialog(Context context) {
        super(context);
        setTag("rss_toolbar_night_dialog");
        mDialogContent = new LeSingleOptionDialogContent(context, true);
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
                    // The dialog is dismissed before the apply-theme message is posted, so any
                    // handler of that message runs with the dialog already closed.
                    LeDarkModelDialog.this.dismiss();
                    EventBus.getDefault().post(new EventApplyThemeMessage(2,false));
                } else if(selectedId == 1 || selectedId == 2){
                    LeThemeManager.getInstance().setSystemDarkFlag(false);
                    // A change is needed only when the picked theme is not already active. For
                    // example, if the dark theme is on and 2 is picked, isDarkTheme() is true,
                    // applyChange is false, and the dialog just closes with the system flag
                    // cleared.
                    boolean applyChange = (selectedId == 2 && !LeThemeManager.getInstance().isDarkTheme()) ||
                            (selectedId == 1 && !LeThemeManager.getInstance().isDefaultTheme());
                    if (applyChange) {
                        // The switch view gets the theme in effect before the switch, which
                        // decides both its animation direction and which theme it loads when its
                        // show animation ends.
                        LeDayNightSwitchView view = new LeDayNightSwitchView(getContext(), LeThemeManager.getInstance().isDarkTheme());
                        LeControlCenter.getInstance().showFullScreen(view, view.createCallback());

                        //延迟发送应用主题消息
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A plain Handler binds to the looper of the thread building this
                                // dialog, so the message is posted on that thread 1000 ms after
                                // the full-screen view is requested.
                                EventBus.getDefault().post(new EventApplyThemeMessage(1,false));
                            }
                        },1000);
                    }
                    LeDarkModelDialog.this.dismiss();
                }
            }

        });
        mDialogContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LeDarkModelDialog.this.dismiss();
            }
        });

        // The system flag is checked first, so "follow system" is preselected even when the active
        // theme is dark.
        if (LeThemeManager.getInstance().getSystemDarkFlag()) {
            mDialogContent.setSelect(0);
        }else if (LeThemeManager.getInstance().isDarkTheme()) {
            mDialogContent.setSelect(2);
        } else {
            mDialogContent.setSelect(1);
        }
        mDialogContent.setBackground(ResourcesUtils.getDrawableByName(getContext(),"slide_dialog_bg"));
        setContentView(mDialogContent);
    }

    @Override
    public void onSelect(int index) {
        dismiss();
    }

    @Override
    public void onThemeChanged() {
        // The background is looked up by name again so that it matches the newly applied theme.
        if(mDialogContent!=null){
            mDialogContent.setBackground(ResourcesUtils.getDrawableByName(getContext(),"slide_dialog_bg"));
        }
    }
}
