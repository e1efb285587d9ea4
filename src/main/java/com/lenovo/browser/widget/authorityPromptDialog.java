/*
 * Shows the first-run privacy prompt: body text with clickable privacy-policy and user-agreement
 * links, and three buttons for agree, refuse and basic use. Each button dismisses the dialog and
 * calls the matching anthorityCallBack method, so setAnthorityCallBack must be called before the
 * user can press a button. Agreeing turns statistics reporting on and basic use turns it off,
 * while refusing leaves reporting unchanged. On a pad the dialog is a centred card, and elsewhere
 * it is a full-width sheet at the bottom.
 */
package com.lenovo.browser.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.PrivacyActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class authorityPromptDialog extends Dialog {
    private anthorityCallBack mCallBack;
    private Context mContext;

    public authorityPromptDialog(Context context) {
        super(context);
        mContext = context;
        // The show event is tracked when the dialog is constructed, not when it is displayed.
        LeStatisticsManager.trackEvent("privacy_window","show","",0,null);
    }

    /**
     * Marks the first occurrence of each label as a blue, non-underlined link. An empty text gives
     * empty text, and an empty label returns text with no spans at all. A label that is not found
     * gets zero-length spans at index 0.
     */
    public SpannableString getSpannableString(Context context, String text, List<String> labels) {
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        for (String label : labels) {
            if (TextUtils.isEmpty(label)) {
                return new SpannableString(text);
            }
            // For example, in "Read Privacy Policy now" the label "Privacy Policy" gives
            // startIndex 5 and endIndex 19.
            int startIndex = text.indexOf(label) == -1 ? -1 : text.indexOf(label);
            int endIndex = 0;
            if (startIndex == -1) {
                startIndex = 0;
            } else {
                endIndex = startIndex + label.length();
            }
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String url = "";
                    // The link target is chosen by comparing the label with the two title strings.
                    // Any other label opens PrivacyActivity with an empty url.
                    if (TextUtils.equals(label,context.getString(R.string.privacy_title))) {
                        url = "https://privacy.example/products/policy.html";
                    } else if (TextUtils.equals(label,context.getString(R.string.user_protocol_title))) {
                        url = "https://browser-ui.example/browser/privacy";
                    }
                    PrivacyActivity.startActivty(context,url,label);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The underline is removed after the default link styling is applied, so the
                    // separate colour span sets the link colour.
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#1F62EE")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anthorty_prompt);
        LinearLayout llContent = findViewById(R.id.ll_content);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvAgree = findViewById(R.id.tv_agree);
        TextView tvRefuse = findViewById(R.id.tv_refuse);
        TextView tvUseBase = findViewById(R.id.tv_use_base);

        String content = mContext.getString(R.string.anthorty_prompt_content);
        List<String> labels = new ArrayList<>();
        labels.add(mContext.getString(R.string.privacy_title));
        labels.add(mContext.getString(R.string.user_protocol_title));

        tvContent.setText(getSpannableString(mContext,content,labels));
        // LinkMovementMethod is required for the ClickableSpan click handlers to receive taps in
        // the TextView.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mCallBack.agree();
                // Reporting is enabled before the agree event is tracked, so that event is the
                // first one sent under the new setting.
                LeStatisticsManager.enableReportEvent();
                LeStatisticsManager.trackEvent("privacy_agree","click",
                        "", 0, null);
            }
        });
        tvRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mCallBack.refuse();
            }
        });
        tvUseBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mCallBack.useBase();
                // Basic use turns statistics reporting off after the callback runs, and no event
                // is tracked for this choice.
                LeStatisticsManager.disableReportEvent();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            if (LeMachineHelper.isPad(mContext)) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                int maxWidth =  mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_360);
                // The width is capped by the screen width. For example, if dimen_360 resolves to
                // 720 px, a 1600 px wide screen gets 720, while a 600 px wide screen gets 600.
                int width = maxWidth < dm.widthPixels ? maxWidth : dm.widthPixels;
                window.setLayout(width,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                llContent.setBackgroundResource(R.drawable.bg_white_round);
            } else {
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
                llContent.setBackgroundResource(R.drawable.bg_white_half_round);
            }
        }
        // Outside touches do not close the dialog, so the user has to pick a button. The back key
        // keeps the default Dialog behaviour.
        setCanceledOnTouchOutside(false);
    }

    public void setAnthorityCallBack(anthorityCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Receives the user's choice after the dialog has already been dismissed.
     */
    public interface anthorityCallBack{
        void agree();

        void refuse();

        void useBase();
    }
}
