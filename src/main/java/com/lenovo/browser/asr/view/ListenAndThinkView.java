/*
 * Draws the listening panel used by the voice dialog: an oversized rotating background, a
 * sound-wave image and a scrolling text view. setListenText replaces the text, scrolls so the
 * newest lines stay visible and, on its first call, starts the looping APNG wave. setRetryStatus
 * swaps in a retry icon and prompt and arms a one-shot flag. While the flag is armed, a tap on the
 * listen area or the wave restores the default prompt and calls the retry listener. A tap
 * elsewhere on the main layout calls the dismiss listener. endListenText filters out both prompts,
 * and detaching stops the wave.
 */
package com.lenovo.browser.asr.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.autoua.LeUAManager;
import com.lenovo.browser.floatwindow.utils.ScreenUtil;
import com.lenovo.browser.statistics.LeStatisticsManager;

public class ListenAndThinkView extends FrameLayout implements OnInputStateChanged {
    private RelativeLayout mainLayout;
    private ConstraintLayout listenLayout;
    private ImageView waveImg;
    private TextView contentText;
    private APNGDrawable apngDrawable;
    private OnDismissListener onDismissListener;
    private OnRetryListener onRetryListener;
    private int retryNum = 0;
    private ImageView iv_bg;
    private Context mContext;

    public ListenAndThinkView(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public ListenAndThinkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public ListenAndThinkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the layout a child of this view, so the
        // findViewById calls below search it.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_listen_and_think, this, true);
        iv_bg = findViewById(R.id.iv_bg);
        waveImg = findViewById(R.id.sound_wave);
        contentText = findViewById(R.id.listen_text);
        // This lets the text view scroll its own content, which setListenText relies on when it
        // calls scrollTo.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The wave drawable is only prepared here; it is not shown until the first setListenText
        // call.
        loadApng("apng/listen_and_think_wave.png");
        mainLayout = findViewById(R.id.listen_main_view);
        // A tap on the main layout counts as cancelling: it notifies the dismiss listener and
        // records a cancel_send event.
        mainLayout.setOnClickListener(view -> {
            dismiss();
            LeStatisticsManager.trackEvent("cancel_send", "voice_input", "", 0, null);

        });
        listenLayout = findViewById(R.id.listen_layout);
        listenLayout.setOnClickListener(view -> {
            // The flag is cleared before retrying, so further taps do nothing until setRetryStatus
            // arms it again.
            if (isNeedRetry) {
                isNeedRetry = false;
                handleRetry();
            }
        });
        waveImg.setOnClickListener(view -> {
            if (isNeedRetry) {
                isNeedRetry = false;
                handleRetry();
            }
        });
        startBgAnim(true);
    }

    private void handleRetry() {
        if (waveImg != null) {
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (apngDrawable != null) {
                        apngDrawable.stop();
                    }
                    waveImg.setImageDrawable(waveImg.getContext().getDrawable(R.drawable.voice_default));
                }
            }, 100);
        }
        if (contentText != null) {
            contentText.setText(R.string.auto_listen_default_speak_text);
        }
        if (onRetryListener != null) {
            // In the voice dialog, this listener restarts listening through WithAIBiz.
            onRetryListener.onRetry();
        }
    }

    private boolean isNeedRetry = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (waveImg != null) {
            // Each attach starts from the static default icon, whatever icon was showing before.
            waveImg.setImageDrawable(getContext().getDrawable(R.drawable.voice_default));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void loadApng(String apngPath) {
        AssetStreamLoader assetStreamLoader = new AssetStreamLoader(getContext(), apngPath);
        apngDrawable = new APNGDrawable(assetStreamLoader);
        // A loop limit of Integer.MAX_VALUE keeps the wave repeating for as long as it is shown.
        apngDrawable.setLoopLimit(Integer.MAX_VALUE);
    }
    /**
     * Makes setListenText start the wave only on its first call; later text updates leave the
     * animation as it is.
     */
    private boolean loadAni = false;

    private void showAnimation(ImageView v) {
        if (v == null) {
            return;
        }
        if (apngDrawable == null) {
            return;
        }
        v.setImageDrawable(apngDrawable);
        apngDrawable.start();
    }

    public void setListenText(String text) {
        contentText.setText(text);
        // The scroll is posted because the text layout is rebuilt only after setText. If getLayout
        // is still null when the post runs, nothing scrolls.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // keep the last two lines in view
                final Layout layout = contentText.getLayout();
                if (layout != null) {
                    int line = layout.getLineCount();
                    if (line > 2) {
                        int aimEmLine = line - 2;
                        int aimY = layout.getLineTop(aimEmLine);
                        if (contentText != null) {
                            contentText.scrollTo(0, aimY);
                        }
                    }
                }
            }
        });

        if (waveImg != null && !loadAni) {
            loadAni = true;
            showAnimation(waveImg);
        }
    }

    private void stopAnimation() {
        if (apngDrawable != null) {
            if (apngDrawable != null) {
                apngDrawable.stop();
            }
            // Once the reference is dropped, this instance no longer shows the wave, because
            // showAnimation and the retry handlers skip a null drawable.
            apngDrawable = null;
        }
        if (iv_bg != null) {
            iv_bg.clearAnimation();
        }
    }

    public void setChildLayoutWidth(int layWidth) {
        if (listenLayout != null) {
            // The cast requires listenLayout to sit inside a RelativeLayout; only the width
            // changes, and the other parameters keep their values.
            RelativeLayout.LayoutParams listenLayoutParams = (RelativeLayout.LayoutParams) listenLayout.getLayoutParams();
            listenLayoutParams.width = layWidth;
            listenLayout.setLayoutParams(listenLayoutParams);
        }

    }

    @Override
    public void onContentChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            if (contentText != null) {
                retryNum = 0;
            }
        }
    }

    @Override
    public void onTimeOut(int time) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void setRetryStatus() {
        // The flag is set at once, so a tap works immediately, while the retry icon appears after
        // the same 100 ms delay used by handleRetry.
        isNeedRetry = true;
        if (waveImg != null) {
            (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (apngDrawable != null) {
                        apngDrawable.stop();
                    }
                    waveImg.setImageDrawable(waveImg.getContext().getDrawable(R.drawable.voice_retry));
                }
            }, 100);
        }
        if (contentText != null) {
            // endListenText treats this prompt as empty, so the retry state never yields a result.
            contentText.setText(getContext().getText(R.string.listen_retry_text));
        }
    }

    public void startBgAnim(boolean canRotate) {

        int screenWidth = ScreenUtil.getScreenRealWidth(mContext);
        int screenHeight = ScreenUtil.getScreenRealHeight(mContext);
        // The existing parameters are edited in place, so any field a branch leaves untouched
        // keeps its earlier value. For example, the phone-landscape branch does not reset the side
        // margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        if (LeApplicationHelper.isDevicePad()) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                int landWidth = (int) (screenWidth * 1.5);
                layoutParams.height = landWidth;
                int leftSpance = (landWidth - screenWidth) / 2;
                layoutParams.rightMargin = layoutParams.leftMargin = -leftSpance;
                int insetBottom = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_100);
                layoutParams.bottomMargin = -landWidth / 2 - insetBottom;
            } else {
                // 竖屏
                layoutParams.height = screenWidth * 2;
                int leftSpance = screenWidth / 2;
                layoutParams.rightMargin = layoutParams.leftMargin = -leftSpance;
                layoutParams.bottomMargin = -screenWidth;
            }
        } else {
            // Phones take orientation from LeUAManager, whereas pads use the resource
            // configuration.
            boolean isLandscape = LeUAManager.getInstance().getIsLandscape(mContext);
            if (isLandscape) {
                // Phone landscape uses a square the size of the screen width, with half of it
                // below the bottom edge.
                layoutParams.height = screenWidth;
                layoutParams.width = screenWidth;
                layoutParams.bottomMargin = -(screenWidth / 2);
            } else {
                int height = screenWidth * 2;
                layoutParams.height = height;
                int leftSpance = screenWidth / 2;
                layoutParams.rightMargin = layoutParams.leftMargin = -leftSpance;
                layoutParams.bottomMargin = -(height / 2);
            }
        }
        iv_bg.setLayoutParams(layoutParams);
        if (canRotate) {
            // 动画
            ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(iv_bg, "rotation", 0f, 360f);
            bgAnimator.setDuration(4000);
            bgAnimator.setInterpolator(new LinearInterpolator());
            bgAnimator.setRepeatCount(ValueAnimator.INFINITE);
            bgAnimator.setRepeatMode(ValueAnimator.RESTART);
            bgAnimator.start();
        }
    }

    public void dismiss() {
        if (onDismissListener != null) {
            // This only notifies the listener; in the voice dialog, that listener is what closes
            // the window.
            onDismissListener.onDismiss();
        }
    }

    public String endListenText() {
        CharSequence oldStr = contentText.getText();
        if (oldStr != null) {
            Log.i("ListenAndThinkView", "get final text" + oldStr);
            String defaultTxt = getContext().getString(R.string.auto_listen_default_speak_text);
            String retryTxt = getContext().getString(R.string.listen_retry_text);
            String speakText = oldStr.toString();
            // The comparison ignores case, and either prompt counts as no speech and yields an
            // empty string.
            if (speakText.equalsIgnoreCase(defaultTxt)) {
                return "";
            } else if (speakText.equalsIgnoreCase(retryTxt)) {
                return "";
            } else {
                return speakText;
            }
        }
        return "";
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnRetryListener {
        void onRetry();
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }
}
