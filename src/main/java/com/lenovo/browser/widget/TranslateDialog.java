/*
 * Shows a page-translation bar above a web view and passes its button presses to the page's
 * script. The left button translates or reverts the page, and the right one sends type 1 and hides
 * the bar. A popup menu toggles automatic translation or opens feedback. Callers set the bar's
 * state through setLeftName and its wrappers, while startAnimation and endAnimation swap the left
 * button for a looping progress bar. mIsRevert is the shared state: it decides whether offline
 * clicks are blocked, which statistics event fires, and which background a theme change reapplies.
 */
package com.lenovo.browser.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeDecreaseInterpolator;
import com.lenovo.browser.core.ui.LeThemable;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.manager.LeHomeManager;
import com.lenovo.browser.http.LeNetWorkUitls;
import com.lenovo.browser.padcontent.LeFeedBackActivity;
import com.lenovo.browser.padcontent.LePadMainManager;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.webkit.LeWebView;

/**
 * The layout is inflated into this view itself, so the class is both the container and the bar,
 * and it also receives its own button clicks and theme-change calls.
 */
public class TranslateDialog extends RelativeLayout implements View.OnClickListener, LeThemable {

    private LeWebView mWebView;
    private Context mContext;
    private boolean mIsRevert = false;//当前是否为还原网页状态
    /**
     * One animator drives the progress bar from 0 to 100 every 2000 ms, and it is reused by every
     * startAnimation call rather than recreated.
     */
    private ValueAnimator mAnimator = ValueAnimator.ofInt(0, 100).setDuration(2000);
    private static final int MSG_HIDE = 111;

    /**
     * The handler is bound to the looper of the thread that builds the view, and its only message
     * is MSG_HIDE, which is posted 4000 ms after the close button hides the bar.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == MSG_HIDE) {
            LePadMainManager.getInstance().disMissOpenTransDialog();
        }
        return false;
    });

    private RelativeLayout mRlContent;
    private TextView mTvTrans;
    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mIvMore;
    private ImageView mIvClose;
    private ImageView mIvIcon;
    private ProgressBar mProgressBar;
    /**
     * Created on the first showSetting call and reused afterwards, with its content view replaced
     * each time.
     */
    private PopupWindow popWnd;

    public TranslateDialog(Context context) {
        this(context, null);
    }

    public TranslateDialog(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TranslateDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    /**
     * type 0 comes from the left button and type 1 from the right button, and the value is passed
     * unchanged to the page's androidClickTranslateButton function. With no network, only a revert
     * press (mIsRevert true) gets through, because every other press needs the network.
     */
    private void clickButton(int type) {
        if (LeNetWorkUitls.isNoNet(mContext) && !mIsRevert) {
            Toast.makeText(mContext, mContext.getString(R.string.translate_no_net),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the right button hides the bar. For the left button, the statistics event depends
        // on whether it currently reads as revert or translate.
        if (type == 1) {
            this.setVisibility(GONE);
            LeStatisticsManager.trackEvent("chinese_english_button_click", "click",
                    "", 0, null);
        } else {
            if (mIsRevert) {
                LeStatisticsManager.trackEvent("displays_original_click","click","",0, null);
            } else {
                LeStatisticsManager.trackEvent("page_translation_click","click","",0, null);
            }
        }
        if (mWebView != null) {
            mWebView.loadUrl("javascript:androidClickTranslateButton('" + type + "')");
        }
        if (mWebView != null) {
            // Web popups are hidden after the script call, so each press that passes the network
            // check also clears them.
            LeHomeManager.getInstance().hideWebPopups(mWebView);
        }
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.layout_translate_dialog, this, true);
        mRlContent = root.findViewById(R.id.rl_content);
        mTvTrans = root.findViewById(R.id.tv_trans);
        mTvLeft = root.findViewById(R.id.tv_left);
        mTvRight = root.findViewById(R.id.tv_right);
        mIvMore = root.findViewById(R.id.iv_more);
        mIvClose = root.findViewById(R.id.iv_close);
        mIvIcon = root.findViewById(R.id.iv_icon);
        mProgressBar = root.findViewById(R.id.progress_bar);

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        onThemeChanged();
    }

    private void setRevertBg() {//设置为还原选项时对应背景
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            mTvLeft.setBackgroundResource(R.drawable.shape_translate_recovery_button);
            mTvLeft.setTextColor(mContext.getResources().getColor(R.color.common_blue));
        } else {
            mTvLeft.setBackgroundResource(R.drawable.shape_translate_recovery_button_night);
            mTvLeft.setTextColor(mContext.getResources().getColor(R.color.text_content_night));
        }
    }

    /**
     * Builds the settings popup fresh each time, so the auto-translate label always reflects the
     * stored setting at the moment the popup opens.
     */
    private void showSetting() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.layout_translate_more_dialog, null);
        LinearLayout llTaskSubBg = root.findViewById(R.id.ll_bg);
        if (LeThemeManager.getInstance().isNightTheme()) {
            llTaskSubBg.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.translate_more_bg_night));
        }
        TextView tvAuto = root.findViewById(R.id.tv_auto);
        TextView tvFeedback = root.findViewById(R.id.tv_feedback);

        boolean isAutoTranslate = LeGlobalSettings.SP_AUTO_TRANSLATE.getBoolean();
        if (isAutoTranslate) {
            tvAuto.setText(this.getContext().getResources().getString(R.string.cancel_auto_translate));
            tvAuto.setTextColor(ResourcesUtils.getColorByName(getContext(), "circle_text"));
        } else {
            tvAuto.setText(this.getContext().getResources().getString(R.string.auto_translate));
            tvAuto.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        }
        tvFeedback.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));

        int[] location = new int[2];
        this.getLocationInWindow(location);
        // The popup is placed relative to the bar's position in the window. For example, a bar at
        // (0, 1000) that is 1200 px wide gives x = 1200 minus the dimen_206 offset and y = 1000
        // minus the dimen_128 offset, which puts the popup above the bar near its right edge.
        int x = location[0] + this.getWidth() - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_206);
        int y = location[1] - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_128);

        if (null == popWnd) {
            popWnd = new PopupWindow(mContext);
        }
        popWnd.setContentView(root);
        // A background is set together with outside-touchable so that a touch outside the popup
        // dismisses it.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.showAtLocation(mIvMore, Gravity.NO_GRAVITY, x, y);

        tvAuto.setOnClickListener(v -> {
            // The script receives '3' when auto-translate is being turned off and '2' when it is
            // being turned on, and the stored flag is flipped only after that.
            if (LeGlobalSettings.SP_AUTO_TRANSLATE.getBoolean()) {//取消自动翻译,相应的h5打开对应开关,返回非自动翻译
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:androidClickTranslateButton('3')");
                }
                LeStatisticsManager.trackEvent("never_translation","click",
                        "", 0, null);
            } else {//自动翻译
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:androidClickTranslateButton('2')");
                }
                LeStatisticsManager.trackEvent("always_translation","click",
                        "", 0, null);
            }
            LeGlobalSettings.SP_AUTO_TRANSLATE.setValue(!LeGlobalSettings.SP_AUTO_TRANSLATE.getBoolean());
            popWnd.dismiss();
        });
        tvFeedback.setOnClickListener(v -> {
            LeStatisticsManager.trackEvent("feedback_button_click","click"
                    ,"", 0, null);
            LeFeedBackActivity.launchFeedBackActivity(LeMainActivity.sInstance, 5, mWebView.getCurrUrl());
            popWnd.dismiss();
        });
    }

    /**
     * 设置左边按钮的初始文字并且停动画
     */
    public void setInitLeftText() {
        // The animation is stopped first because endAnimation makes the left button visible again
        // before its text is reset.
        endAnimation();
        setLeftName(mContext.getResources().getString(R.string.translate_or_not),
                mContext.getResources().getString(R.string.translate),false);
    }

    /**
     * 浮动显示
     */
    public void floatShow() {
        // The bar slides up from one full height below its place to its final position over 100
        // ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 0.0f
                , Animation.RELATIVE_TO_SELF, 1.0f
                , Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(100);//设置动画持续时间
        animation.setInterpolator(new LeDecreaseInterpolator());//设置插值器
        this.setAnimation(animation);
        animation.start();//执行动画
        this.setVisibility(View.VISIBLE);
    }

    /**
     * mIsRevert is stored even if the views are missing, so later clicks and theme changes still
     * see the state the caller last set. Revert mode takes its background from the theme, and the
     * other mode uses a fixed blue shape with white text.
     */
    public void setLeftName(String trans, String name, boolean isRevert) {
        mIsRevert = isRevert;
        if (mTvLeft != null) {
            mTvTrans.setText(trans);
            mTvLeft.setText(name);
            if (mIsRevert) {
                setRevertBg();
            } else {
                mTvLeft.setBackgroundResource(R.drawable.shape_translate_button);
                mTvLeft.setTextColor(Color.WHITE);
            }
        }
    }

    //网络错误的时候进行重试
    public void setRetry() {
        // Resets the left button to its initial translate label, like setInitLeftText, but leaves
        // any running progress animation untouched.
        setLeftName(mContext.getResources().getString(R.string.translate_or_not),
                mContext.getResources().getString(R.string.translate), false);
    }

    //隐藏右面按钮
    public boolean showOneButton() {
        // Returns true only when this call changed the visibility, so the caller can tell whether
        // a layout change happened.
        if (mTvRight.getVisibility() == View.VISIBLE) {
            mTvRight.setVisibility(GONE);
            return true;
        } else {
            return false;
        }
    }

    //显示右边按钮
    public boolean showTwoButton() {
        // Only a GONE right button is shown, so an INVISIBLE one stays hidden and the call returns
        // false.
        if (mTvRight.getVisibility() == View.GONE) {
            mTvRight.setVisibility(VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    //隐藏左侧按钮并开启进度动画
    public void startAnimation() {
        // The left button is made INVISIBLE, not GONE, so the bar keeps its layout while the
        // progress bar takes its place.
        mTvLeft.setVisibility(INVISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        if (mAnimator != null) {
            mAnimator.addUpdateListener(animation ->
                    mProgressBar.setProgress((Integer) animation.getAnimatedValue()));
            // The progress loops indefinitely until endAnimation cancels it.
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        }
    }

    /**
     * After success the left button offers revert, and mIsRevert becomes true, which lets it work
     * offline.
     */
    public void translateSuccess() {
        endAnimation();
        setLeftName(mContext.getResources().getString(R.string.translate_has_done),
                mContext.getResources().getString(R.string.translate_revert), true);
    }

    /**
     * After failure the left button offers to translate again and stays in non-revert mode.
     */
    public void translateFail() {
        endAnimation();
        setLeftName(mContext.getResources().getString(R.string.translate_or_not),
                mContext.getResources().getString(R.string.translate_again), false);
    }

    public void endAnimation() {
        mTvLeft.setVisibility(VISIBLE);
        mProgressBar.setVisibility(INVISIBLE);
        if (mAnimator != null) {
            // cancel is called only while the animator runs, so calling endAnimation when nothing
            // is animating only resets the two views.
            if (mAnimator.isRunning()) {
                mAnimator.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                LeStatisticsManager.trackEvent("close_translation_click","click"
                        ,"", 0, null);
                // The bar is hidden at once, and the manager's dialog-dismiss call follows 4000 ms
                // later through MSG_HIDE.
                mHandler.sendEmptyMessageDelayed(MSG_HIDE, 4000);
                this.setVisibility(GONE);
                break;
            case R.id.iv_more:
                LeStatisticsManager.trackEvent("translation_setting_click", "click",
                        "", 0, null);
                showSetting();
                break;
            case R.id.tv_left:
                clickButton(0);
                break;
            case R.id.tv_right:
                clickButton(1);
                break;
        }
    }

    @Override
    public void onThemeChanged() {
        mRlContent.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_translate_bg"));
        mTvTrans.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
        mIvIcon.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "translate_small_icon"));
        mIvMore.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "translate_more"));
        mIvClose.setImageResource(ResourcesUtils.getDrawableIdByName(getContext(), "translate_close"));
        if (mIsRevert) {
            setRevertBg();
        }
    }

    public void setWebView(LeWebView webView) {
        mWebView = webView;
    }

    /**
     * Only a popup that is already showing is reopened. After 300 ms showSetting runs again and
     * recomputes the position from the bar's current layout.
     */
    public void resetPopWindow() {
        if (popWnd != null && popWnd.isShowing()) {
            popWnd.dismiss();
            postDelayed(() -> {
                showSetting();
            }, 300);
        }
    }

    public void sendReadyToH5() {
        if (mWebView != null) {
            // Calls the page's androidTranslateNotice function, and does nothing until a web view
            // has been set.
            mWebView.loadUrl("javascript:androidTranslateNotice ()");
        }
    }
}
