/*
 * Asks for confirmation before deleting one AI history entry or all of them, picking the title
 * string from a flag fixed at construction. The views are inflated and styled in the constructor,
 * so the click-listener setters can be called before show. onCreate makes the window transparent,
 * dimmed and wrap-content sized, and stops outside touches from cancelling it. The buttons have no
 * built-in action: clicks do nothing until a listener is set, and the dialog never dismisses
 * itself.
 */
package com.lenovo.browser.home.ai;

import android.content.Context;
import android.os.Bundle;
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

public class LeAiDeleteDialog extends AppCompatDialog implements LeThemable {
    private RelativeLayout rlRoot;
    private boolean mIsDeleteAll = false;
    private TextView tvTitle, tvTitleSub, tvCancel, tvConfirm;

    public LeAiDeleteDialog(Context context, boolean isDeleteAll) {
        super(context, R.style.DialogTheme);
        mIsDeleteAll = isDeleteAll;
        // Building the view here rather than in onCreate lets callers attach listeners right after
        // construction.
        initView();
    }

    private void initView() {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_ai_delete_dialog, null, false);
        rlRoot = root.findViewById(R.id.rl_root);
        tvTitle = root.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tvTitleSub = root.findViewById(R.id.tv_title_sub);
        tvCancel = root.findViewById(R.id.tv_cancel);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        setContentView(root);
        tvTitle.setText(getContext().getString(mIsDeleteAll ? R.string.ai_delete_all_his : R.string.ai_delete_his));
        // Applies the initial colors and backgrounds; the same method can be called again later to
        // restyle the dialog.
        onThemeChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.6f);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Only outside touches are blocked; the dialog stays cancelable otherwise.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onThemeChanged() {
        rlRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_ai_del_bg"));
        tvTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        tvTitleSub.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));
        tvCancel.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_ai_cancel"));
    }

    /**
     * Replaces any earlier listener; the listener itself has to dismiss the dialog if that is
     * wanted.
     */
    public void setCancelListener(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }

}
