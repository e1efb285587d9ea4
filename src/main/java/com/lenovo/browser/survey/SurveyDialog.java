/*
 * Shows a 0–10 score survey as a dialog pinned to the bottom of the screen, with an optional
 * written reason, and hands the score and text to LeMainManager on submit. init inflates the
 * layout and routes the eleven score views, the close icon and the submit button through the
 * single onClick handler; onCreate then sizes and places the window. Picking a score goes through
 * byClick, which marks the submit button as selected, and onClick checks that selected state
 * before it submits. On Android 10 (Q) and lower, a keyboard listener on the main activity moves
 * the dialog while the keyboard is open, and dismiss removes that listener.
 */
package com.lenovo.browser.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.listener.SoftKeyBoardListener;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

public class SurveyDialog extends AppCompatDialog implements LeThemable, View.OnClickListener, View.OnTouchListener {

    private TextView mTitle;

    private TextView mTvWill, mTvUnWill, mTvReason;
    private RelativeLayout mRoot;
    private EditText mEtReason;

    private TextView mCt0;
    private TextView mCt1;
    private TextView mCt2;
    private TextView mCt3;
    private TextView mCt4;
    private TextView mCt5;
    private TextView mCt6;
    private TextView mCt7;
    private TextView mCt8;
    private TextView mCt9;
    private TextView mCt10;
    /**
     * The score view that is currently highlighted, or null until the first pick; byClick uses it
     * to restore the previous choice.
     */
    private TextView mLastView;
    private TextView mTvSubmit;
    private ImageView ivClose;

    /**
     * The label text of the chosen score view, not its index; it stays null until a score is
     * picked.
     */
    private String mScore;

    public SurveyDialog(Context context) {
        super(context, R.style.DialogTheme);
        init();
    }

    /**
     * Only the previous pick is reset, so at most one score shows the selected look. ct picks the
     * prompt: 0–6 gives nps_reason1, 7–8 gives nps_reason2, and 9–10 gives nps_reason3. For
     * example, ct 8 fails the first test, passes the second and shows nps_reason2.
     */
    private void byClick(TextView textView, final int ct) {
        if (mLastView != null) {
            mLastView.setTextColor(ResourcesUtils.getColorByName(getContext(), "circle_text"));
            mLastView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        }
        textView.setTextColor(Color.WHITE);
        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_score_select_bg));
        mScore = textView.getText().toString();

        if (ct < 7) {
            mTvReason.setText(getContext().getString(R.string.nps_reason1));
        } else if (ct < 9) {
            mTvReason.setText(getContext().getString(R.string.nps_reason2));
        } else {
            mTvReason.setText(getContext().getString(R.string.nps_reason3));
        }
        mTvReason.setVisibility(View.VISIBLE);
        mEtReason.setVisibility(View.VISIBLE);
        setSubmitState(true);
        // This is recorded last, so the next call restores this view rather than the one just
        // cleared.
        mLastView = textView;
    }

    /**
     * The method compares the content height with the visible height. For example, a content
     * height of 300 and a visible height of 200 give maxExtent 100: scrollY 0 returns true because
     * 0 < 99, and scrollY 99 also returns true because it is above 0. With content shorter than
     * the box, maxExtent is negative, so scrollY 0 fails both tests and the method returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int maxExtent = scrollRange - scrollExtent;

        if (maxExtent == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < maxExtent - 1);
    }

    private void init() {
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is inflated with no parent because setContentView later places it in the
        // dialog window.
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_survey, null, false);
        mRoot = rootView.findViewById(R.id.rl_root);
        ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        mTitle = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        mTvWill = rootView.findViewById(R.id.tv_willing);
        mTvUnWill = rootView.findViewById(R.id.tv_unwilling);
        mTvReason = rootView.findViewById(R.id.tv_reason);

        mTvSubmit = rootView.findViewById(R.id.tv_submit);
        mEtReason = rootView.findViewById(R.id.et_reason);

        mEtReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is 140 characters. Pasting 150 characters shows the toast and keeps
                // the first 140. The setText call fires this watcher again, but the new length of
                // 140 fails the check, so the truncation does not loop.
                if (!TextUtils.isEmpty(s) && s.length() > 140) {
                    LeControlCenter.getInstance().settingToast(getContext().getString(R.string.nps_exceed_text_num));
                    mEtReason.setText(s.toString().substring(0, 140));
                    // The cursor goes to the end of the truncated text; without this call, setText
                    // would move it to the start.
                    mEtReason.setSelection(140);
                }
            }
        });

        mCt0 = rootView.findViewById(R.id.ct_0);
        mCt1 = rootView.findViewById(R.id.ct_1);
        mCt2 = rootView.findViewById(R.id.ct_2);
        mCt3 = rootView.findViewById(R.id.ct_3);
        mCt4 = rootView.findViewById(R.id.ct_4);
        mCt5 = rootView.findViewById(R.id.ct_5);
        mCt6 = rootView.findViewById(R.id.ct_6);
        mCt7 = rootView.findViewById(R.id.ct_7);
        mCt8 = rootView.findViewById(R.id.ct_8);
        mCt9 = rootView.findViewById(R.id.ct_9);
        mCt10 = rootView.findViewById(R.id.ct_10);

        mCt0.setOnClickListener(this);
        mCt1.setOnClickListener(this);
        mCt2.setOnClickListener(this);
        mCt3.setOnClickListener(this);
        mCt4.setOnClickListener(this);
        mCt5.setOnClickListener(this);
        mCt6.setOnClickListener(this);
        mCt7.setOnClickListener(this);
        mCt8.setOnClickListener(this);
        mCt9.setOnClickListener(this);
        mCt10.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        setContentView(rootView);
        // Theme colours are applied only after setContentView, once every field has been assigned.
        onThemeChanged();

        // The same SDK check guards the removal in dismiss, so registration and removal stay
        // paired.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)) {
            SoftKeyBoardListener.setListener(LeMainActivity.sInstance, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    // While the keyboard is shown, the dialog is centred and gets bottom padding
                    // of 230 converted through LeUI.getDensityDimen, which lifts the reason box.
                    getWindow().setGravity(Gravity.CENTER_VERTICAL);
                    rootView.setPadding(0, 0, 0, LeUI.getDensityDimen(getContext(), 230));

                }

                @Override
                public void keyBoardHide(int height) {
                    // When the keyboard hides, the dialog returns to the bottom gravity set in
                    // onCreate and the padding is cleared.
                    getWindow().setGravity(Gravity.BOTTOM);
                    rootView.setPadding(0, 0, 0, 0);
                }
            });
        }
    }

    /**
     * Only byClick calls this in the code shown, always with true; the selected state is what lets
     * onClick submit.
     */
    private void setSubmitState(final boolean state) {
        if (state) {
            mTvSubmit.setSelected(true);
            mTvSubmit.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
        } else {
            setSubmitTextColor();
        }
    }

    private void setSubmitTextColor() {
        // In the default theme the submit text is white; in any other theme it is #666666.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            mTvSubmit.setTextColor(android.graphics.Color.parseColor("#FFFFFF"));
        } else {
            mTvSubmit.setTextColor(android.graphics.Color.parseColor("#666666"));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The listener is removed after the dialog has closed, so the main activity stops
        // receiving keyboard callbacks for this dialog.
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)) {
            SoftKeyBoardListener.removeSoftKeyBoardListener(LeMainActivity.sInstance);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.iv_close:
                dismiss();
                // The close event is tracked after the dialog has been dismissed.
                LeStatisticsManager.trackEvent("nps_grade_page_close", "nps_grade_page", "", 0, null);
                break;
            case R.id.ct_0:
                byClick(mCt0, 0);
                break;
            case R.id.ct_1:
                byClick(mCt1, 1);
                break;
            case R.id.ct_2:
                byClick(mCt2, 2);
                break;
            case R.id.ct_3:
                byClick(mCt3, 3);
                break;
            case R.id.ct_4:
                byClick(mCt4, 4);
                break;
            case R.id.ct_5:
                byClick(mCt5, 5);
                break;
            case R.id.ct_6:
                byClick(mCt6, 6);
                break;
            case R.id.ct_7:
                byClick(mCt7, 7);
                break;
            case R.id.ct_8:
                byClick(mCt8, 8);
                break;
            case R.id.ct_9:
                byClick(mCt9, 9);
                break;
            case R.id.ct_10:
                byClick(mCt10, 10);
                break;
            // A tap on submit does nothing until a score has been picked, because only byClick
            // selects the button; at that point mScore is set, while the reason text may still be
            // empty.
            case R.id.tv_submit:
                if (mTvSubmit.isSelected()) {
                    LeMainManager.getInstance().submitData(getContext(), mScore, mEtReason.getText().toString());
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A transparent window background leaves only the root's shape_survey_bg visible
            // around the content.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            // The window spans the full screen width and wraps its content height. The 0.4 dim
            // shades the screen behind it, and it sits at the bottom until the keyboard listener
            // re-centres it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            window.setDimAmount(0.4f);
            window.setGravity(Gravity.BOTTOM);
        }
        // Taps outside the dialog do not close it; only the close icon or a successful submit
        // calls dismiss from inside this class.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onThemeChanged() {
        mRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_survey_bg"));
        mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mTvWill.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));
        mTvUnWill.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));
        mTvReason.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mEtReason.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_edit_bg"));
        mEtReason.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mEtReason.setHintTextColor(ResourcesUtils.getColorByName(getContext(), "edit_hint"));
        mTvSubmit.setBackground(ResourcesUtils.getDrawableByName(getContext(), "selector_big_bottom_button"));
        // Every score view is reset to the unselected background for the new theme.
        mCt0.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt1.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt2.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt3.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt4.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt5.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt6.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt7.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt8.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt9.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        mCt10.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        // The close icon is applied as a background, not as the image source.
        ivClose.setBackground(ResourcesUtils.getDrawableByName(getContext(), "icon_close"));
        setSubmitTextColor();
    }

    /**
     * The method always returns false, so the touched view still handles the event itself after
     * the parent's interception has been adjusted.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_qustion:
                //通知父控件只要涉及到碰触屏幕的事件都不要去拦截它
                if (canVerticalScroll(mEtReason)) {
                    // While the reason box can scroll, the parent is blocked from intercepting the
                    // gesture; on ACTION_UP the block is lifted again for later gestures.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }
}
