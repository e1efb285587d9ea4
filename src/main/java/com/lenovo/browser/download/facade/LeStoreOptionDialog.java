/*
 * A dialog built from the lestore_safe_download layout that shows a file name field, a size line,
 * a comment and two action views. initView sets the window background for night or day theme, then
 * sets colours and text sizes on the views. Callers fill in the name and size text, attach their
 * own handlers to the views returned by getOrginButton and getStoreButton, and read the edited
 * name back with getSuggestName. dismiss runs the close callback, while dismissWithoutClose only
 * hides the dialog.
 */
package com.lenovo.browser.download.facade;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.theme.LeDimen;
import com.lenovo.browser.theme.LeTheme;
import com.lenovo.browser.theme.LeThemeManager;

public class LeStoreOptionDialog extends Dialog {
    EditText mEdit;
    TextView mSize;
    TextView mComment;
    TextView mTitle;
    TextView mOrigin;
    TextView mToStore;

    private LeSafeRunnable mCloseRunnable;

    public LeStoreOptionDialog(Context context, LeSafeRunnable closeRunnable) {
        super(context);
        initView(context);
        mCloseRunnable = closeRunnable;
        setCanceledOnTouchOutside(true);
    }

    @TargetApi(16)
    private void initView(Context ctx) {
        // Android requires window features to be requested before setContentView, otherwise it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (LeThemeManager.getInstance().isNightTheme()) {
            window.setBackgroundDrawableResource(R.drawable.dialog_bg_night);
        } else {
            window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        }

        setContentView(R.layout.lestore_safe_download);
        mTitle = (TextView) findViewById(R.id.safe_download_title);
        mTitle.setTextColor(LeTheme.getColor("FrameDialogContent_Title_textColor"));
        mOrigin = (TextView) findViewById(R.id.safe_download_origin);
        // In the dark theme the title and origin text are forced to white; otherwise both use the
        // dialog title colour from the theme.
        if (LeThemeManager.getInstance().isDarkTheme()) {
            mTitle.setTextColor(getContext().getResources().getColor(R.color.white));
            mOrigin.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            mTitle.setTextColor(LeTheme.getColor("FrameDialogContent_Title_textColor"));
            mOrigin.setTextColor(LeTheme.getColor("FrameDialogContent_Title_textColor"));
        }
        mEdit = (EditText) findViewById(R.id.safe_download_filename);
        mEdit.setTextColor(LeTheme.getColor("EditDialogContent_EditText_TextColor"));
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX , LeDimen.getTextSize());

        // View.setBackground only exists from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable; @TargetApi keeps lint quiet about the newer call.
        if (LeMachineHelper.getSDKVersionInt() >= 16) {
            mEdit.setBackground(LeTheme.getDrawable("button_bg"));
        } else {
            mEdit.setBackgroundDrawable(LeTheme.getDrawable("button_bg"));
        }

        mSize = (TextView) findViewById(R.id.safe_download_filesize);
        mSize.setTextColor(LeTheme.getColor("UserOptionDialog_Label_TextColor"));
        mSize.setTextSize(TypedValue.COMPLEX_UNIT_PX , LeDimen.getSubTextSize());
        mComment = (TextView) findViewById(R.id.safe_download_comment);
        mComment.setTextSize(TypedValue.COMPLEX_UNIT_PX , LeDimen.getSubTextSize());
        mToStore = (TextView) findViewById(R.id.safe_download_tostore);
    }

    @Override
    public void dismiss() {
        // Dialog.cancel() goes through dismiss(), so a tap outside (enabled in the constructor)
        // also reaches the callback below.
        super.dismiss();

        // 取消也要回调
        if (null != mCloseRunnable) {
            mCloseRunnable.runSafely();
        }
    }

    /**
     * Hides the window without dismissing it, so the close callback does not run and the dialog
     * can be shown again.
     */
    public void dismissWithoutClose() {
        super.hide();
    }

    /**
     * Callers attach their click handling to the returned view; this dialog sets no listener on
     * it.
     */
    public View getOrginButton() {
        if (null != mOrigin)
            return mOrigin;
        else
            return null;
    }

    public View getStoreButton() {
        if (null != mToStore)
            return mToStore;
        else
            return null;
    }

    /**
     * Returns whatever the user has typed so far, not the name set through setSuggestName.
     */
    public String getSuggestName() {
        if (null != mEdit)
            return mEdit.getText().toString();
        else
            return null;
    }

    public void setSubTextName(String sizename) {
        if (null != mSize)
            mSize.setText(sizename);
    }

    public void setSuggestName(String name) {
        if (null != mEdit)
            mEdit.setText(name);
    }

}
