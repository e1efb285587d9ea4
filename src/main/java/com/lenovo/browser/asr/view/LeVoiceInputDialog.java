/*
 * Shows a full-screen voice-input dialog that drives a ListenAndThinkView from speech-recognition
 * callbacks. show registers a callback with WithAIBiz.INIT, starts listening and arms a 60-second
 * countdown, and partial results are pushed into the view as they arrive. Either the recognizer's
 * end event or the expiry of the countdown calls endListen. endListen reads the final text from
 * the view, passes it to the result listener when non-empty, and dismisses the dialog 100 ms
 * later. dismiss stops recognition, clears the registered callback and cancels the countdown.
 */
package com.lenovo.browser.asr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.lenovo.browser.R;
import com.lenovo.browser.asr.AIAsrUICallback;
import com.lenovo.browser.asr.WithAIBiz;
import com.lenovo.browser.core.ui.LeUI;

public class LeVoiceInputDialog extends Dialog {
    private static final String TAG = "LeVoiceInputDialog";

    private Context mContext;
    private ListenAndThinkView mListenView;

    /**
     * Set once any partial result has arrived; onCloseAsr shows the retry state only while this is
     * still false.
     */
    private boolean isRecognition = false;

    public LeVoiceInputDialog(@NonNull Context context) {
        this(context, R.style.voiceSearchDialogStyle);
    }

    public LeVoiceInputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    private void endListen() {
        if (mListenView != null) {
            // The view returns an empty string while it still shows its default or retry prompt,
            // so placeholder text is never reported as a result.
            String speakText = mListenView.endListenText();
            if (!TextUtils.isEmpty(speakText)) {
                if (mResultListener != null) {
                    mResultListener.onResult(speakText);
                }
            }
        }
        // Dismissal is posted 100 ms later on the main looper. isShowing guards it because both
        // the countdown and onAsrEnd lead here, and the user may already have closed the dialog.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 100);
    }

    private void initView() {
        mListenView = findViewById(R.id.dialog_voice_view);
        if (mListenView != null) {
            mListenView.setOnDismissListener(new ListenAndThinkView.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            });
            mListenView.setOnRetryListener(new ListenAndThinkView.OnRetryListener() {
                @Override
                public void onRetry() {
                    // A retry restarts listening with the callback registered in show, which is
                    // cleared only by dismiss.
                    WithAIBiz.INIT.startListener(getContext());
                }
            });

        }

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();

        int minWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.voice_dialog_minwidth);

        int layWidth = 0;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // LeUI.getDensityDimen(context, 16) is subtracted twice, once per side. For example,
            // if it returns 48 and the side is 1080 px, the width is 1080 - 96 = 984.
            layWidth = displayMetrics.heightPixels - LeUI.getDensityDimen(getContext(), 16) * 2;
        } else {
            layWidth = displayMetrics.widthPixels - LeUI.getDensityDimen(getContext(), 16) * 2;
        }

        // voice_dialog_minwidth works as an upper bound here: with a 900 px dimension, 984 becomes
        // 900, while a narrower 800 stays 800.
        if (layWidth > minWidth) {
            layWidth = minWidth;
        }

        mListenView.setChildLayoutWidth(layWidth);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls need the inflated
        // views.
        setContentView(R.layout.dialog_voice_input_fullscreen);
        initView();
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(dialogWindow.getAttributes());
    }

    private CountDownTimer mDismissControlViewCountDownTimer;
    private OnVoiceInputResultListener mResultListener;

    public void setOnVoiceInputResultListener(OnVoiceInputResultListener listener) {
        this.mResultListener = listener;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so mListenView exists before any recognition
        // callback can touch it.
        super.show();
        startDismissControlViewTimer();
        // The callback is registered before startListener, so results from the new session reach
        // this dialog.
        WithAIBiz.INIT.initWithAi(getContext(), new AIAsrUICallback(getContext()) {
            @Override
            public void onAsrEnd(String result) {
                Log.i(TAG, "onAsrEnd: " + result);
                endListen();
            }

            @Override
            public void onAsrResult(String result) {
                Log.i(TAG, "onAsrResult: " + result);
                isRecognition = true;
                mListenView.setListenText(result);
            }

            @Override
            public void onAsrVolume(int percent) {
            }

            @Override
            public void onCloseAsr() {
                Log.i(TAG, "onCloseAsr: ");
                // A close without any recognized text switches the view to its retry prompt; once
                // text has arrived, closing leaves that text in place.
                if (!isRecognition) {
                    mListenView.setRetryStatus();
                }
            }

            @Override
            public void onStartRecord() {
                Log.i(TAG, "onStartRecord: ");
            }
        });
        WithAIBiz.INIT.startListener(getContext());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping recognition and clearing the callback follow the window close, and the
        // countdown is cancelled so it cannot call endListen afterwards.
        WithAIBiz.INIT.stopAsr();
        WithAIBiz.INIT.clearCallBack();
        cancelDismissTControlViewTimer();
    }

    public void configChange() {
        if (mListenView == null) {
            return;
        }

        // Passing false recomputes the background layout for the new configuration without
        // starting another rotation.
        mListenView.startBgAnim(false);
    }

    public void cancelDismissTControlViewTimer() {
        if (mDismissControlViewCountDownTimer != null) {
            mDismissControlViewCountDownTimer.cancel();
        }
    }

    private void startDismissControlViewTimer() {
        // Any running countdown is cancelled first, so a repeated show restarts the 60 seconds
        // instead of adding a second timer.
        cancelDismissTControlViewTimer();
        if (mDismissControlViewCountDownTimer == null) {
            // The timer is created once and reused: it runs 60,000 ms with 1,000 ms ticks, and
            // only its finish does anything.
            mDismissControlViewCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    endListen();
                }
            };
        }
        mDismissControlViewCountDownTimer.start();
    }

    public interface OnVoiceInputResultListener {
        void onResult(String result);
    }
}
