/*
 * A titled two-button confirmation dialog that builds and themes its content view in the
 * constructor, then adjusts its window in onCreate. The title, and optionally the confirm label,
 * come from the constructor, and onThemeChanged recolors the root, title and cancel button.
 * Callers attach click handlers through setCancelListener and setConfirmListener. Nothing in this
 * class dismisses the dialog on a click, so a listener must do that itself if it is wanted.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.utils.ResourcesUtils;

public class ConfirmDialog extends AppCompatDialog implements LeThemable {
    private String mTitle;
    private String mConfirmText;

    private RelativeLayout rlRoot;
    private TextView tvTitle;
    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * Leaves mConfirmText null, so the confirm button keeps the label from the layout.
     */
    public ConfirmDialog(Context context, String title) {
        super(context, R.style.DialogTheme);
        mTitle = title;
        initView();
    }

    public ConfirmDialog(Context context, String title, String text) {
        super(context, R.style.DialogTheme);
        mTitle = title;
        mConfirmText = text;
        initView();
    }

    private void initView() {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root's own layout params are not applied.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_confirm_dialog, null, false);
        rlRoot = inflate.findViewById(R.id.rl_root);
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvConfirm = inflate.findViewById(R.id.tv_confirm);
        // The no-title feature is requested before content is set because Android rejects feature
        // requests once content has been added.
        setContentView(inflate);
        tvTitle.setText(mTitle);
        // An empty or null label keeps the layout's default confirm text.
        if (!TextUtils.isEmpty(mConfirmText)) {
            tvConfirm.setText(mConfirmText);
        }
        // Runs once here so the first show already uses the current theme colors; the confirm
        // button's text color is never set by this class.
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        rlRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_dialog_bg"));
        tvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        tvCancel.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        tvCancel.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bg_btn_left"));
        tvConfirm.setBackground(ResourcesUtils.getDrawableByName(getContext(), "bg_btn_right"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A transparent window background lets the root's themed shape drawable show its own
            // outline.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Wrap-content sizing makes the window as large as the inflated layout rather than the
            // theme's default width.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(false);
    }

    public void setCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
