/*
 * Renders a permission detail text in which the privacy title and the user-protocol title, both
 * taken from string resources, become tappable links without underlines. setDetailString builds
 * the key list, and getSpannableString attaches a click span and a color span to the first
 * occurrence of each key. The LinkMovementMethod set in the constructor lets those spans receive
 * taps. A tap opens PrivacyActivity with a URL chosen by comparing the tapped key with the two
 * titles.
 */
package com.lenovo.browser.settinglite.childview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.PrivacyActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

public class LePermissionDetailView extends ChildBaseView {

    private LinearLayout mRoot;
    private TextView mDetail;
    private int mTitleResId;

    public LePermissionDetailView(Context context) {
        this(context, null);
    }

    public LePermissionDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LePermissionDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_permisson_view,this);
        mRoot = view.findViewById(R.id.ll_permission_root);
        mDetail = view.findViewById(R.id.tv_rule);
        // Without this movement method, taps on ClickableSpan ranges are not delivered and the
        // links would not open.
        mDetail.setMovementMethod(LinkMovementMethod.getInstance());
        applyTheme();
    }

    /**
     * Sets the shown title from the caller's resource id after the view is built; getTitle still
     * returns the fixed permission-manager string.
     */
    public LePermissionDetailView(Context context,int titleResId){
        this(context);
        mTitleResId = titleResId;
        setTitle(getResources().getString(mTitleResId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_setting_permisson_view;
    }

    @Override
    public int getTitle() {
        return R.string.settings_permission_manager;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        mRoot.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "setting_bg"));
        mDetail.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
    }

    private SpannableStringBuilder getSpannableString(String str, List<String> keyList){
        String highlightStr;

        // Null or empty content gives an empty builder, which clears the TextView.
        if(TextUtils.isEmpty(str)){
            return SpannableStringBuilder.valueOf("");
        }

        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(str);
        for (int m = 0; m < keyList.size(); m++) {
            highlightStr = keyList.get(m);
            int start,end = 0;
            // An empty key drops the whole text and every span built so far, so both title
            // resources must be non-empty.
            if(TextUtils.isEmpty(highlightStr)){
                return SpannableStringBuilder.valueOf("");
            }

            // Only the first occurrence is located. For example, key "Policy" in "Read the Policy"
            // gives start 9 and end 15.
            if(str.indexOf(highlightStr) == -1){
               start = -1; 
            } else {
                start = str.indexOf(highlightStr);
            }

            // A key that is absent leaves start and end both at 0, so the spans below cover no
            // characters.
            if(start == -1){
                start = 0;
            } else{
                end = start + highlightStr.length();
            }

            // The final copy lets onClick compare the key with the two titles to pick a URL; any
            // other key opens PrivacyActivity with an empty URL.
            final String text = highlightStr;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String url = "";
                    if (TextUtils.equals(text, getContext().getString(R.string.privacy_title))) {
                        url = "https://privacy.example/products/policy.html";
                    } else if (TextUtils.equals(text, getContext().getString(R.string.user_protocol_title))) {
                        url = "https://browser-ui.example/browser/privacy";
                    }

                    PrivacyActivity.startActivty(getContext(), url, text);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The fixed color over the same range replaces, for the linked words only, the text
            // color set in applyTheme.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3367D6")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public void setDetailString(String content){
        List<String> keyList = new ArrayList<>();
        keyList.add(getContext().getString(R.string.privacy_title));
        keyList.add(getContext().getString(R.string.user_protocol_title));
        SpannableStringBuilder builder = getSpannableString(content,keyList);
        mDetail.setText(builder);
    }
}
