/*
 * Posts option dialogs for a LeDownloadNet onto the UI thread and reports the user's choice back
 * to it. Both dialogs get mOnClosed, which calls onDialogClosed on the net. The OK and
 * original-file buttons call confirmOption before dismissing, so the net sees the confirmation
 * before the dialog closes. Cancel and the store button dismiss without confirming.
 */
package com.lenovo.browser.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.download.facade.LeStoreOptionDialog;
import com.lenovo.browser.download.facade.LeUserOptionDialog;

/**
 * Shows the option dialogs of a LeDownloadNet on the UI thread while the net thread waits: OK
 * confirms the (possibly edited) name, and closing the dialog in any way releases the thread.
 */
public class LeUiProcessor {
    private final LeDownloadNet mNet;

    public LeUiProcessor(LeDownloadNet net) {
        mNet = net;
    }

    /**
     * A single close callback shared by every dialog this object creates.
     */
    private final LeSafeRunnable mOnClosed = new LeSafeRunnable() {
        @Override
        public void runSafely() {
            mNet.onDialogClosed();
        }
    };

    public void showOptionDialogFromDlThread(final LeUserOptionDialog.LeOptionInfo info) {
        // Called from the download thread, so all view work is posted to the UI thread.
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                Context context = LeContextContainer.sContext;
                final LeUserOptionDialog dialog = new LeUserOptionDialog(context, info, mOnClosed);
                // The content gets an APK flag when the suggested name ends in .apk, in any letter
                // case.
                final LeUserOptionDialog.LeUserOptionContent content = dialog.new LeUserOptionContent(
                        context, info.mFileName != null && info.mFileName.toLowerCase().endsWith(".apk"));
                content.getEditText1().setText(info.mFileName);
                content.setLabel1(info.mFileSize);
                content.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank edit keeps the suggested name instead of confirming an empty
                        // one.
                        String name = content.getEditText1().getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            info.mFileName = name;
                        }
                        // confirmOption runs before dismiss, so the chosen info reaches the net
                        // before the dialog closes.
                        mNet.confirmOption(info);
                        dialog.dismiss();
                    }
                });
                content.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel dismisses without calling confirmOption.
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(content);
                dialog.show();
            }
        });
    }

    /** Offers the app store's safe copy of an APK beside the original download. */
    public void showOptionLeStoreSafeFormD1Thread(final LeUserOptionDialog.LeOptionInfo info) {
        LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
            @Override
            public void runSafely() {
                final Context context = LeContextContainer.sContext;
                final LeStoreOptionDialog dialog = new LeStoreOptionDialog(context, mOnClosed);
                dialog.setSuggestName(info.mFileName);
                dialog.setSubTextName(info.mFileSize);
                dialog.getOrginButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing the original download confirms the info unchanged, with the
                        // suggested name as it came in.
                        mNet.confirmOption(info);
                        dialog.dismiss();
                    }
                });
                dialog.getStoreButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the direct safe-download link when present, else builds a store
                        // link from mLestoreSafeInfo; the original download is not confirmed on
                        // this path.
                        String target = info.mLestoreSafeDown != null ? info.mLestoreSafeDown
                                : "leapp://ptn/url_dl.do?" + info.mLestoreSafeInfo;
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
                            // The context comes from LeContextContainer, not from an activity, and
                            // starting an activity from a non-activity context requires NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            // A link no app can handle is only logged, and the dialog still
                            // closes.
                            LeLog.e(e);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }
}
