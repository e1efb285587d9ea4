/*
 * Turns history-screen events into browser actions. Back leaves full-screen mode, and a click
 * leaves it and then loads the item's URL. Delete passes the item to the history manager. Clear
 * first shows a confirmation dialog, and only its OK button clears all history and logs a
 * statistics event. The context given at construction supplies the dialog strings and builds the
 * dialog.
 */
package com.lenovo.browser.favorite;

import android.content.Context;
import android.view.View;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeFrameDialogContent;

public class LeHistoryBridger implements LeHistoryListener {
    private Context mContext;

    public LeHistoryBridger(Context context) {
        mContext = context;
    }

    @Override
    public void onBackPress() {
        LeControlCenter.getInstance().exitFullScreen();
    }

    @Override
    public void onHistoryClear() {
        String hintMessage = mContext.getString(R.string.settings_clear_common_desc);
        
        // Declared final so both anonymous button listeners below can dismiss the same dialog
        // instance.
        final LeDialog mDialog = new LeDialog(mContext);
        LeFrameDialogContent dialogContent = new LeFrameDialogContent(mContext);
        dialogContent.setTitle(mContext.getString(R.string.settings_clear_history_title));
        dialogContent.setMessage(hintMessage);
        dialogContent.setPositiveButtonText(R.string.common_clear);
        dialogContent.getCancelButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        
        dialogContent.getOkButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and then the whole history is cleared through the
                // manager singleton.
                mDialog.dismiss();
                LeHistoryManager.getInstance().clearHistory();
                //统计确定清除历史条目
                LeHistoryView.trackHistoryClickEvent("reallyClear");
            }
        });
        
        mDialog.setContentView(dialogContent);
        mDialog.showWithAnim();
    }

    @Override
    public void onHistoryClick(LeHistoryItemModel item) {
        // Leaves full-screen mode, as onBackPress does, before loading the chosen entry's URL.
        LeControlCenter.getInstance().exitFullScreen();
        LeControlCenter.getInstance().goUrl(item.getUrl());
    }

    @Override
    public void onHistoryDelete(LeHistoryItemModel item) {
        // Unlike clear, deleting a single entry asks for no confirmation.
        LeHistoryManager.getInstance().deleteHistory(item);
    }
}
