/*
 * A RelativeLayout overlay that shows an icon beside a line of text, used either as a short-lived
 * toast that hides itself after 3 seconds or as a persistent seek indicator. showToast is the only
 * entry point: it makes the view visible, then either schedules the hide through a Timer whose
 * task posts back to the main thread, or, when a positive target time in milliseconds is given,
 * compares it in whole seconds with the previous target to pick a forward or backward icon. The
 * direction flags and the previous position carry over between calls.
 */
package com.lenovo.webkit.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.browser.R;
import com.lenovo.browser.video.LeVideoUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LeVideoToastNormal extends RelativeLayout {
    private Context mContext;
    private View video_toast_root;
    private TextView tv_txt;
    private ImageView iv_icon;
    private String mTargetTime;
    /**
     * Last seek target in whole seconds, starting at 0; it only serves to decide the direction of
     * the next seek display.
     */
    private int mPrevTargetPosition;
    /**
     * The flags start as forward, and they keep their old values when two targets fall in the same
     * second, so the icon does not flicker.
     */
    boolean mBackward = false;
    boolean mForward = true;
    /**
     * Pending auto-hide timer; each auto-hide call cancels the previous one before creating a new
     * one.
     */
    private Timer t;
    public LeVideoToastNormal(Context context) {
        this(context, null);
    }

    public LeVideoToastNormal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeVideoToastNormal(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.video_toast_normal, this, true);
        if (view != null) {
            video_toast_root = view.findViewById(R.id.video_toast_root);
            tv_txt = view.findViewById(R.id.tv_txt);
            iv_icon = view.findViewById(R.id.iv_icon);
            mTargetTime = "00:00";
        }

    }

    public void showToast(int res, String txt, boolean isAutoHide, int uTargetTimeMill) {
        if (video_toast_root != null) {
            // Visibility is set before branching; in the non-auto-hide path nothing in this class
            // hides the view again.
            setVisibility(View.VISIBLE);
            if (isAutoHide) {
                // Timer tasks run on a background thread, so the hide is posted to the main
                // looper, where views may be changed.
                final Handler handler = new Handler(Looper.getMainLooper());
                iv_icon.setImageResource(res);
                tv_txt.setText(txt);
                // Cancelling the older timer restarts the 3 second countdown, so an earlier
                // schedule cannot hide a newer toast too soon.
                if (t != null) {
                    t.cancel();
                    t = null;
                }
                t = new Timer();
                t.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setVisibility(View.GONE);
                            }
                        });
                        // Cancelling after the single run lets the timer's background thread end.
                        t.cancel();
                    }
                }, 3000);
            } else {
                if (uTargetTimeMill > 0) {
                    // Integer division truncates: 95900 ms gives 95 s; with a previous value of 90
                    // this counts as forward, and a following 95400 ms leaves the direction
                    // unchanged.
                    int uTargetTime = uTargetTimeMill / 1000;
                    if (uTargetTime < mPrevTargetPosition) {
                        mBackward = true;
                        mForward = false;
                    } else if (uTargetTime > mPrevTargetPosition) {
                        mForward = true;
                        mBackward = false;
                    }
                    mPrevTargetPosition = uTargetTime;
                    mTargetTime = LeVideoUtil.millisecondToTime(uTargetTimeMill);
                    iv_icon.setImageResource(mForward ? R.drawable.video_web_forward : R.drawable.video_web_backward);
                    tv_txt.setText(mTargetTime);
                } else {
                    iv_icon.setImageResource(res);
                    tv_txt.setText(txt);
                }
            }

            // A negative resource id hides the icon, in either branch.
            if (res < 0) {
                iv_icon.setVisibility(GONE);
            } else {
                iv_icon.setVisibility(VISIBLE);
            }
        }
    }

}
