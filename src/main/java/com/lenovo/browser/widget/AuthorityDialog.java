/*
 * Shows a full-screen consent dialog whose body text links to policy pages and highlights
 * permission headings and their purpose texts. onCreate picks a phone or pad layout, then styles
 * the body in three passes over one SpannableString. The passes add clickable links on the policy
 * titles, then bold dark headings, then grey purpose text. Agreeing needs the check box ticked and
 * then calls the callback's agree; refusing dismisses the dialog and calls refuse.
 * setAuthorityCallBack must be called before either button is tapped, and onPadChange needs the
 * views that onCreate binds.
 */
package com.lenovo.browser.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.PrivacyActivity;
import com.lenovo.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户授权弹窗
 */
public class AuthorityDialog extends Dialog {

    /**
     * Used for string and resource lookups, and passed on to the link handler and the toast.
     */
    private Context mContext;

    //授权窗的回调
    private AuthorityCallBack mCallBack;

    /**
     * These views are looked up in onCreate and stay null until it runs.
     */
    private ImageView iv_icon;
    private TextView tv_welcome;
    private LinearLayout ll_agree;
    private CheckBox cb_agree;
    private ScrollView scroll_view;

    public AuthorityDialog(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 设置文本点击事件
     */
    public SpannableString getSpannableString(final Context context, final String text, List<String> spanText) {
        // Empty text yields an empty string. An empty label aborts the loop and returns the text
        // with no spans at all.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        for (String label : spanText) {
            if (TextUtils.isEmpty(label)) {
                return new SpannableString(text);
            }
            // Only the first occurrence of each label gets a span. A label that is not found gives
            // start 0 and end 0, and the check below skips it, as it also skips a label found at
            // index 0.
            int start = (text.indexOf(label) == -1) ? -1 : text.indexOf(label);
            int end = (start == -1) ? 0 : start + label.length();
            start = (start == -1) ? 0 : start;
            if (start > 0 && end > start) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        String privacyUrl = "";
                        // The link target is chosen by comparing the label with the three title
                        // strings; any other label passes an empty address.
                        if (TextUtils.equals(label, context.getString(R.string.privacy_title))) {
                            privacyUrl = "https://privacy.vendor.example/products/policy.html";
                        } else if (TextUtils.equals(label, context.getString(R.string.user_protocol_title))) {
                            privacyUrl = "https://ui.vendor.example/app/privacy";
                        } else if (TextUtils.equals(label, context.getString(R.string.privacy_child_title))) {
                            privacyUrl = "https://www.vendor.example/statement/privacy_child.html";
                        }
                        PrivacyActivity.startActivty(context,
                                privacyUrl, label);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the link behaviour but removes the default underline; the colour
                        // comes from the span added below.
                        ds.setUnderlineText(false);
                    }
                };

                int color = Color.parseColor("#1F62EE");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                // Both spans cover the same label range, so the label is both coloured and
                // clickable.
                spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int res = R.layout.dialog_anthorty;
        // On pads a separate layout is used, and it must define every view id looked up below.
        if (LeApplicationHelper.isDevicePad()) {
            res = R.layout.pad_dialog_anthorty;
        }
        setContentView(res);  //加载布局
        iv_icon = findViewById(R.id.iv_icon);
        tv_welcome = findViewById(R.id.tv_welcome);
        TextView tv_content = findViewById(R.id.tv_content);  //主文本
        TextView tv_agree = findViewById(R.id.tv_agree);  //同意按钮
        TextView tv_refuse = findViewById(R.id.tv_refuse);  //拒绝按钮

        //点击LinearLayout也可以做CheckBox打钩
        ll_agree = findViewById(R.id.ll_agree);
        // Tapping the row toggles the box. cb_agree is assigned a few lines later, which works
        // because the listener only runs after onCreate has finished.
        ll_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cb_agree.isChecked()) {
                    cb_agree.setChecked(false);
                } else {
                    cb_agree.setChecked(true);
                }
            }
        });

        cb_agree = findViewById(R.id.cb_agree);  //同意的勾选框
        // Starts unticked, so consent needs a tap on the row or the box, or a call to
        // setIconChecked after this point.
        cb_agree.setChecked(false);  //默认false

        scroll_view = findViewById(R.id.scroll_view);

        String mainText = mContext.getString(R.string.authority_content);  //弹窗口主文本
        List<String> spanText = new ArrayList<>();  //要点击跳转的标题集合
        spanText.add(mContext.getString(R.string.privacy_title));  //隐私政策标题
        spanText.add(mContext.getString(R.string.user_protocol_title));  //用户协议标题
        spanText.add(mContext.getString(R.string.privacy_child_title));  //儿童隐私标题

        List<String> powerText = new ArrayList<>();  //权限小标题集合
        powerText.add(mContext.getString(R.string.authorty_title_A));
        powerText.add(mContext.getString(R.string.authorty_title_net));  //网络权限
        powerText.add(mContext.getString(R.string.authorty_title_B));
        powerText.add(mContext.getString(R.string.authorty_title_store));  //存储权限
        powerText.add(mContext.getString(R.string.authorty_title_position));  //位置权限
        powerText.add(mContext.getString(R.string.authorty_title_camera));  //相机权限

        List<String> powerContent = new ArrayList<>();  //权限目的的内容
        powerContent.add(mContext.getString(R.string.authorty_content_net));
        powerContent.add(mContext.getString(R.string.authorty_content_store));
        powerContent.add(mContext.getString(R.string.authorty_content_position));
        powerContent.add(mContext.getString(R.string.authorty_content_camera));

        // Order matters: the link pass creates the SpannableString that the two later passes add
        // to. Headings become bold black, then purpose texts become grey.
        SpannableString spannableString = getSpannableString(mContext, mainText, spanText);
        /**
         * 设置小标题字体颜色
         */
        spannableString = getSpannableString(spannableString, mainText, powerText, "#000000", true);
        /**
         * 设置小标题内容，即权限目的的文本内容
         */
        spannableString = getSpannableString(spannableString, mainText, powerContent, "#666666", false);


        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(spannableString);

        tv_agree.setOnClickListener( v -> {
            // An unticked box shows a toast and leaves the dialog open. A ticked one calls agree
            // without dismissing, so closing is left to the callback.
            if (!cb_agree.isChecked()) {  //同意的勾选框是未勾选状态
                String content = mContext.getString(R.string.toast_disagree_protocol);
                Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
                return;
            }
            mCallBack.agree();
        });

        tv_refuse.setOnClickListener(v -> {
            // Dismisses before notifying, unlike the agree path.
            dismiss();
            mCallBack.refuse();
        });

        Window window = getWindow();
        if (window != null) {
            // Removes dimming and the default window background and stretches the window to fill
            // the screen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // The user must tap one of the two buttons, because a touch outside the dialog does not
        // close it.
        setCanceledOnTouchOutside(false);  //点击弹窗外部不可取消该弹窗

        // Runs on every layout pass, but acts only on pads. It hides the icon and welcome text
        // while the scroll area's top is above a threshold, which is the sum of four dimension
        // resources.
        scroll_view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (LeApplicationHelper.isDevicePad()) {
                Rect rect = new Rect();
                scroll_view.getGlobalVisibleRect(rect);
                int top = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_32) +
                        getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_32) +
                        getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_40) +
                        getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_100);
                if (rect.top < top) {
                    // INVISIBLE rather than GONE, so the views keep their space and hiding them
                    // does not shift the layout.
                    iv_icon.setVisibility(View.INVISIBLE);
                    tv_welcome.setVisibility(View.INVISIBLE);
                } else {
                    iv_icon.setVisibility(View.VISIBLE);
                    tv_welcome.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void onPadChange(boolean isPad) {
        // Assumes the scroll view's parent is a RelativeLayout, since the cast throws otherwise.
        // isPad picks between two height resources.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scroll_view.getLayoutParams();// 此处为滚动主体内容
        layoutParams.height = mContext.getResources().getDimensionPixelOffset(
                isPad ? R.dimen.dimen_280 : R.dimen.dimen_400);
        scroll_view.setLayoutParams(layoutParams);
    }

    //授权窗的回调接口
    public interface AuthorityCallBack {
        void agree();  //同意

        void refuse();  //拒绝
    }

    public void setAuthorityCallBack(AuthorityCallBack callBack) {
        // Needed before either button is tapped, since both click handlers call it without a null
        // check.
        mCallBack = callBack;
    }

    public void setIconChecked() {
        // Guarded so a call before onCreate does nothing; onCreate then sets the box to unticked
        // in any case.
        if (cb_agree != null) {
            cb_agree.setChecked(true);
        }
    }

    public SpannableString getSpannableString(SpannableString spannableString, final String text, List<String> spanText, String color, boolean isBold) {
        // Adds spans to the given SpannableString in place and returns it. An empty label instead
        // returns a fresh copy of the text without any spans.
        for (String label : spanText) {
            if (TextUtils.isEmpty(label)) {
                return new SpannableString(text);
            }
            // Only the first occurrence of each label is styled.
            int start = (!text.contains(label)) ? -1 : text.indexOf(label);
            int end = (start == -1) ? 0 : start + label.length();
            start = (start == -1) ? 0 : start;
            // Does nothing on tap; this span only turns off the underline on its range.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
            // Bold is added only in the heading pass, while the colour span is applied in both
            // passes.
            if (isBold) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD); //字体粗体
                spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
