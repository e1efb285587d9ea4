/*
 * A themed banner with a title and two buttons, each of which hides the banner. Both constructors
 * chain to the three-argument one, which inflates the layout into this view, wires the buttons and
 * applies the theme. Only the "use now" button also starts BrowserActivity, through the context
 * passed in at construction.
 */
package com.lenovo.browser.framework.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.utils.ResourcesUtils;

public class CtaView extends RelativeLayout implements LeThemable {

    private RelativeLayout mRlRoot;
    private TextView mTitle;
    private TextView mTvWait;
    private TextView mTvUseNow;

    public CtaView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        // With attachToRoot set to true the returned view is this layout itself, so the lookups
        // search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cta_view,this,true);
        mRlRoot = view.findViewById(R.id.rl_cta_root);
        mTitle = view.findViewById(R.id.tv_title);
        mTvWait = view.findViewById(R.id.tv_wait);
        mTvUseNow = view.findViewById(R.id.tv_use_now);
        mTvWait.setOnClickListener((v)->{
            setVisibility(GONE);
        });
        mTvUseNow.setOnClickListener((v)->{
            // The banner is hidden before the activity starts, so it stays hidden if the user
            // comes back.
            setVisibility(GONE);
            Intent intent=new Intent(context, BrowserActivity.class);
            // The extra's key and value are the same string, so a receiver can test for either
            // one.
            intent.putExtra("base_open","base_open");
            context.startActivity(intent);
        });
        onThemeChanged();
    }

    @Override
    public void onThemeChanged() {
        mRlRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(),"shape_cta_bg"));
        mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(),"cta_title"));
        mTvWait.setTextColor(ResourcesUtils.getColorByName(getContext(),"cta_text"));
        mTvUseNow.setTextColor(ResourcesUtils.getColorByName(getContext(),"cta_text"));
    }

    public CtaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
