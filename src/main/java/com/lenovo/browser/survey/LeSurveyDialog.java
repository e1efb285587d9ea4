/*
 * Shows a two-page rating dialog. The first page offers eleven score buttons, 0 to 10; tapping one
 * highlights it and, after 200 ms, switches to a second page with a reason box whose hint depends
 * on the score band. The back button returns to the score page, and submit passes the chosen score
 * text and the reason text to LeMainManager.submitData, then dismisses. Colours and backgrounds
 * are looked up by resource name through ResourcesUtils, both while building and on each
 * onThemeChanged. On SDK Q and below, a soft-keyboard listener on the main activity changes the
 * content's bottom margin while the keyboard is up.
 */
package com.lenovo.browser.survey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.LeMainManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.padcontent.listener.SoftKeyBoardListener;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

/**
 * 问卷点评window
 */
public class LeSurveyDialog extends AppCompatDialog implements LeThemable, View.OnClickListener, View.OnTouchListener {

    private RelativeLayout mRoot;
    private RelativeLayout mRlWilling;
    private LinearLayout mLlScore;
    private ImageView mIvClose;
    private ImageView mIvBack;
    private FrameLayout mFlClose;
    private FrameLayout mFlBack;

    private TextView mTitle;
    private TextView mTvWill;
    private TextView mTvUnWill;
    private EditText mEtReason;
    private TextView mTvSubmit;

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
     * Score button picked last. It is assigned only inside byClick's delayed runnable, and used to
     * restore that button's unselected look when another score is tapped or back is pressed.
     */
    private TextView mLastView;

    /**
     * Label text of the chosen score button, e.g. "7". It is filled by byClick and sent as-is on
     * submit.
     */
    private String mScore;

    /**
     * isPhone picks the phone or the pad layout. A null or empty title keeps the title text from
     * the layout.
     */
    public LeSurveyDialog(Context context, boolean isPhone, String title) {
        super(context, R.style.DialogTheme);
        init(isPhone, title);
    }

    //切换页面
    private void changePage(boolean isScore) {
        // isScore true shows the title, the score row and the will/unwill labels, and hides back,
        // reason box and submit. False does the reverse, so the two pages never show together.
        mTitle.setVisibility(isScore ? View.VISIBLE : View.GONE);
        mLlScore.setVisibility(isScore ? View.VISIBLE : View.GONE);
        mRlWilling.setVisibility(isScore ? View.VISIBLE : View.GONE);

        mFlBack.setVisibility(isScore ? View.GONE : View.VISIBLE);
        mEtReason.setVisibility(isScore ? View.GONE : View.VISIBLE);
        mTvSubmit.setVisibility(isScore ? View.GONE : View.VISIBLE);
    }

    private void byClick(TextView textView, int num) {
        //将之前选中的恢复未选中状态
        if (mLastView != null) {
            // Resets the previous pick to the unselected colour and drawable before the new one is
            // highlighted.
            mLastView.setTextColor(ResourcesUtils.getColorByName(getContext(), "circle_text"));
            mLastView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        }
        //设置本次选中
        textView.setTextColor(Color.WHITE);
        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_score_select_bg));

        // The highlight shows at once, but the page switch waits 200 ms. The Handler binds to the
        // calling thread's looper, which for a click callback is the main thread, so the runnable
        // can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                changePage(false);
                // The score is taken from the button's text rather than from num, so submit sends
                // whatever label the layout shows.
                mScore = textView.getText().toString();
                // Hint bands: 0 to 6 gives nps_reason1, 7 to 8 gives nps_reason2, 9 to 10 gives
                // nps_reason3. For example, num 8 fails num < 7 but passes num < 9, so it gets
                // nps_reason2.
                if (num < 7) {
                    mEtReason.setHint(getContext().getString(R.string.nps_reason1));
                } else if (num < 9) {
                    mEtReason.setHint(getContext().getString(R.string.nps_reason2));
                } else {
                    mEtReason.setHint(getContext().getString(R.string.nps_reason3));
                }
                //恢复提交可点击状态
                setSubmitState(true);
                mLastView = textView;
            }
        }, 200);

    }

    /**
     * Runs once from the constructor. It must finish before onThemeChanged or any click, since
     * both use the views found here.
     */
    private void init(boolean isPhone, String title) {
        // Requested before setContentView, because window features have to be set before content
        // is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        final int layoutId = isPhone ? R.layout.layout_phone_survey : R.layout.layout_pad_survey;
        final View rootView = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        mRoot = rootView.findViewById(R.id.rl_root);
        mRlWilling = rootView.findViewById(R.id.rl_willing);
        mLlScore = rootView.findViewById(R.id.ll_score);
        mIvClose = rootView.findViewById(R.id.iv_close);
        // iv_back and tv_title are resolved from the lenovoid library's R class, not from the
        // app's own R.
        mIvBack = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.iv_back);
        mFlClose = rootView.findViewById(R.id.fl_close);
        mFlBack = rootView.findViewById(R.id.fl_back);

        mFlBack.setOnClickListener(this);
        mFlClose.setOnClickListener(this);

        mTitle = rootView.findViewById(com.lenovo.lsf.lenovoid.R.id.tv_title);
        if (!TextUtils.isEmpty(title))
            mTitle.setText(title);
        mTvWill = rootView.findViewById(R.id.tv_willing);
        mTvUnWill = rootView.findViewById(R.id.tv_unwilling);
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
                if (!TextUtils.isEmpty(s)) {
                    // Text longer than 140 characters is cut to its first 140, a toast is shown
                    // and the cursor is moved to the end. setText calls this watcher again, but
                    // the trimmed text is exactly 140 long, so no second trim happens.
                    if (s.length() > 140) {
                        LeControlCenter.getInstance().settingToast(getContext().getString(R.string.nps_exceed_text_num));
                        mEtReason.setText(s.toString().substring(0, 140));
                        mEtReason.setSelection(140);
                    }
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
        // Submit is wired now but acts only after setSubmitState(true) marks it selected, which
        // happens once a score is picked.
        mTvSubmit.setOnClickListener(this);

        setContentView(rootView);
        // The keyboard listener is installed only on SDK Q and below. On newer versions no margin
        // change is made.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            SoftKeyBoardListener.setListener(LeMainActivity.sInstance, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    //软键盘弹出，重置window大小
                    getWindow().setGravity(Gravity.CENTER);
                    // The cast relies on setContentView having given the root MarginLayoutParams;
                    // otherwise it throws. The margin is set to 290 px while the keyboard shows,
                    // and keyBoardHide sets it back to 0.
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    marginLayoutParams.bottomMargin = 290;
                    rootView.setLayoutParams(marginLayoutParams);
                }

                @Override
                public void keyBoardHide(int height) {
                    getWindow().setGravity(Gravity.CENTER);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
                    marginLayoutParams.bottomMargin = 0;
                    rootView.setLayoutParams(marginLayoutParams);
                }
            });
        }
        // Applies the current theme once at build time, so the dialog opens already styled.
        onThemeChanged();
    }


    /**
     * true marks submit as selected and gives it white text. false only restores the theme's
     * default text colour and leaves the selected flag unchanged.
     */
    private void setSubmitState(boolean selected) {
        if (selected) {
            mTvSubmit.setSelected(true);
            mTvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            setSubmitTextColor();
        }
    }

    private void setSubmitTextColor() {
        // The default theme uses white submit text; any other theme uses grey #666666.
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            mTvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            mTvSubmit.setTextColor(Color.parseColor("#666666"));
        }

    }

    /**
     * Gives one score button the unselected look. byClick and the back case do the same steps
     * inline.
     */
    private void setTextColorAndBg(TextView textView) {
        textView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
        textView.setTextColor(ResourcesUtils.getColorByName(getContext(), "circle_text"));
    }

    /**
     * Lint is silenced because R.id values used as switch cases are not compile-time constants in
     * every module type.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
                dismiss();
                // The close action is recorded as an analytics event after dismiss. Back and
                // submit record none here.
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
            case R.id.fl_back:
                //还原点选的分值，回到分值页
                if (mLastView != null) {
                    mLastView.setTextColor(ResourcesUtils.getColorByName(getContext(), "circle_text"));
                    mLastView.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_score_bg"));
                }

                changePage(true);
                break;
            case R.id.tv_submit:
                // Does nothing until a score has been chosen and setSubmitState(true) has selected
                // submit. The reason sent may be empty.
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
        // Window setup happens here, after the constructor's setContentView. It sets a transparent
        // window background so only the root drawable shows, wrap-content size, centring and a 40%
        // dim; touches outside do not cancel the dialog.
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setDimAmount(.4f);
            dialogWindow.setGravity(Gravity.CENTER);
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onThemeChanged() {
        mRoot.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_survey_bg"));
        mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mTvWill.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_num"));
        mTvUnWill.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_num"));
        mEtReason.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_edit_bg"));
        mEtReason.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mEtReason.setHintTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));

        mTvSubmit.setBackground(ResourcesUtils.getDrawableByName(getContext(), "selector_big_bottom_button"));

        mIvClose.setBackground(ResourcesUtils.getDrawableByName(getContext(), "iv_nps_close"));
        mIvBack.setBackground(ResourcesUtils.getDrawableByName(getContext(), "iv_nps_back"));

        setTextColorAndBg(mCt0);
        setTextColorAndBg(mCt1);
        setTextColorAndBg(mCt2);
        setTextColorAndBg(mCt3);
        setTextColorAndBg(mCt4);
        setTextColorAndBg(mCt5);
        setTextColorAndBg(mCt6);
        setTextColorAndBg(mCt7);
        setTextColorAndBg(mCt8);
        setTextColorAndBg(mCt9);
        setTextColorAndBg(mCt10);
        //设置提交字色
        setSubmitTextColor();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only for a view with id et_qustion. While the reason box can scroll, the parent is
        // told not to intercept, so drags scroll the box; interception is allowed again on
        // ACTION_UP. Returning false lets the view still handle the event.
        if (view.getId() == R.id.et_qustion) {
            if (canVerticalScroll(mEtReason)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    private boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // scrollRange is the text layout height minus the visible inner height. Example: layout
        // 300 px, box 200 px, padding 20 px top and bottom gives 300 - 160 = 140. A box taller
        // than its text gives a negative range, e.g. -50; then scrollY 0 fails both tests and the
        // result is false.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight()
                - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        // Zero means the text exactly fills the box, so nothing can scroll.
        if (scrollRange == 0) {
            return false;
        } else {
            return scrollY > 0 || scrollY < scrollRange - 1;
        }
    }
}
