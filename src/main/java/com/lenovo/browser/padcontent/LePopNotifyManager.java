/*
 * Keeps one manager instance that shows two kinds of horizontal pop-up dialog: a prompt asking
 * whether to open an intent for a schema, and a one-time hint about the top control setting.
 * Schemas the user declines are remembered in an in-memory list capped at 100 entries, and later
 * prompts for those schemas return without showing anything. The hint is gated by the
 * top_control_flag preference, which is read when the instance is created and cleared the first
 * time the hint shows. release empties the list, dismisses any open schema prompt and drops the
 * instance.
 */
package com.lenovo.browser.padcontent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.ui.LeCommonHorizonDialog;
import com.lenovo.browser.settinglite.LeSettingManager;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.ArrayList;

public class LePopNotifyManager extends LeBasicManager {

    private static final String TAG = "LePopNotifyManager" ;
    private int mCancelListMax = 100;
    private static LePopNotifyManager sInstance;
    private boolean isFirstShow = true;
    LeCommonHorizonDialog deeplinkDialog = null;
    private ArrayList<String> mSchemaCancelList;

    private LePopNotifyManager() {
        mSchemaCancelList = new ArrayList<>();
        LeSharedPrefUnit lSwitchTipsThemeFlagSPU = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "top_control_flag", true);
        isFirstShow = lSwitchTipsThemeFlagSPU.getBoolean();
    }

    public static LePopNotifyManager getInstance() {
        // Only a null instance triggers creation, so when reuse() is false the existing instance
        // is still returned.
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        if (sInstance == null) {
            synchronized (LePopNotifyManager.class) {
                if (sInstance == null) {
                    sInstance = new LePopNotifyManager();
                }
            }
        }
        return sInstance;
    }

    public void release() {
        if (mSchemaCancelList != null) {
            mSchemaCancelList.clear();
        }
        if (deeplinkDialog != null) {
            if (deeplinkDialog.isShowing()) {
                deeplinkDialog.dismiss();
            }
        }
        deeplinkDialog = null;
        // Clearing the instance makes the next getInstance build a new one, which rereads the
        // preference and starts with an empty cancel list.
        sInstance = null;
    }

    public void showDeeplinkDialog(final Context context, final Intent in, String msg ,String schema) {
        String dialogmsg = context.getResources().getString(R.string.dialog_scheme_msg);
        // A non-empty msg is appended to the base message after a colon.
        if (msg != null && msg.length() > 0) {
            dialogmsg = dialogmsg + ":" + msg;
        }
        // Checked before any dialog work, so a declined schema is not prompted again until release
        // clears the list.
        if (mSchemaCancelList != null && mSchemaCancelList.contains(schema)) {
            return;
        }

        // An open prompt is dismissed first, so the field only ever tracks the newest schema
        // prompt.
        if (deeplinkDialog != null) {
            if (deeplinkDialog.isShowing()) {
                deeplinkDialog.dismiss();
            }
        }

        deeplinkDialog = new LeCommonHorizonDialog(context,
                new LeCommonHorizonDialog.Bulider()
                .content(dialogmsg)
                .extra(schema)
                .autoDiss(5)
                .cancle(context.getString(R.string.common_cancel),new LeCommonHorizonDialog.ButtonListener(){
                    @Override
                    public void onClick(String schema) {
                        if (mSchemaCancelList != null) {
                            // Eviction runs before the empty and duplicate checks. With 100
                            // entries, cancelling an already listed schema drops the oldest entry
                            // and leaves 99.
                            if (mSchemaCancelList.size() == mCancelListMax) {
                                mSchemaCancelList.remove(0);
                            }
                            if (    (!TextUtils.isEmpty(schema)) &&
                                    (!mSchemaCancelList.contains(schema)) ) {
                                mSchemaCancelList.add(schema);
                            }
                        }
                    }
                })
                .confirm(context.getString(R.string.common_ok),new LeCommonHorizonDialog.ButtonListener(){
                    @Override
                    public void onClick(String schema) {
                        try {
                            // Starting the intent can fail, for example when no activity handles
                            // it. The exception is caught and the dialog gives no feedback.
                            context.startActivity(in);
                        } catch (Exception ex) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("deeplink call startActivity, ex=").append(ex.toString());
                        }
                    }
                }));
        deeplinkDialog.show();
        deeplinkDialog.setCanceledOnTouchOutside(false);
    }

    public void showTopControlSwitchDialog(Context context) {
        if (!isFirstShow ) {
            return;
        }
        // The flag is cleared in memory and in the preference before the dialog shows, so later
        // calls and later instances skip the hint even if this dialog is dismissed without a tap.
        isFirstShow = false;
        LeSharedPrefUnit lSwitchTipsThemeFlagSPU = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "top_control_flag", true);
        lSwitchTipsThemeFlagSPU.setValue(false);
        String dialogmsg = context.getResources().getString(R.string.dialog_topcontrol_message);
        // This local dialog shadows the field, so release does not dismiss it.
        final Dialog deeplinkDialog = new LeCommonHorizonDialog(context,
                new LeCommonHorizonDialog.Bulider()
                        .content(dialogmsg)
                        .autoDiss(3)
                        .showIcon(false)
                        .confirm(context.getString(R.string.dialog_topcontrol_ok_text),new LeCommonHorizonDialog.ButtonListener(){
                            @Override
                            public void onClick(String schema) {
                                try {
                                    LeSettingManager.getInstance().showSettingView();
                                    LeStatisticsManager.noParamAndLabelStatistics("guide_hint_click_setting", "tab_bar", "click");
                                } catch (Exception ex) {
                                }
                            }
                        }));
        deeplinkDialog.show();
        deeplinkDialog.setCanceledOnTouchOutside(false);
    }
}
