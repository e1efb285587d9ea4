/*
 * Shows the logged-out state by inflating its layout into itself. Every constructor chains to the
 * three-argument one, which stores the context and runs initView to look up the title and login
 * views.
 */
package com.lenovo.browser.aigc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.R;

public class LeUnLoginView extends RelativeLayout {
    private Context mContext;

    private LinearLayout mRootView;
    private TextView tvTitle;
    private TextView tvLogin;

    public LeUnLoginView(Context context) {
        this(context, null);
    }

    public LeUnLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeUnLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void initView() {
        // attachToRoot is true, so the returned view is this layout and the lookups search its
        // inflated children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_ai_un_login_view, this, true);
        mRootView = view.findViewById(R.id.viewRoot);

        // The title id comes from the lenovoid library's R class, not the app's own R.
        tvTitle = view.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        tvLogin = view.findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(v -> {
        });
    }
}
