/*
 * Overlay that shows an icon and a line of text as video feedback. In auto-hide mode it shows the
 * given icon and text and hides itself three seconds later through a Timer, whose task posts back
 * to the main thread. In seek mode it turns a millisecond target into a time string and picks a
 * forward or backward icon by comparing the whole-second target with the previous one. A negative
 * icon id hides the icon in both modes.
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

public class LeVideoToast extends RelativeLayout {
    private View video_toast_root;
    private TextView tv_txt;
    private ImageView iv_icon;
    /**
     * At most one hide timer is kept; each auto-hide call cancels the previous one, restarting the
     * three-second countdown.
     */
    private Timer t;
    private Context mContext;
    /**
     * Last seek target in whole seconds, starting at 0.
     */
    private int mPrevTargetPosition;
    private String mTargetTime;
    /**
     * Direction flags change only when the second changes, so equal targets keep the last
     * direction; forward is the default.
     */
    boolean mBackward = false,
            mForward = true;

    public LeVideoToast(Context context) {
        this(context, null);
    }

    /**
     * type 0 picks the normal layout, 1 the long one, and any other value the default toast
     * layout. Each layout needs video_toast_root, tv_txt and iv_icon.
     */
    public LeVideoToast(Context context, int type) {
        super(context, null, 0);
        mContext = context;
        int layout = R.layout.video_toast;
        if (type == 0) layout = R.layout.video_toast_normal;
        else if (type == 1) layout = R.layout.video_toast_long;
        View inflate = LayoutInflater.from(context).inflate(layout, this, true);
        if (inflate != null) {
            video_toast_root = inflate.findViewById(R.id.video_toast_root);
            tv_txt = inflate.findViewById(R.id.tv_txt);
            iv_icon = inflate.findViewById(R.id.iv_icon);
            mTargetTime = "00:00";
        }
    }

    public LeVideoToast(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeVideoToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.video_toast, this, true);
        if (inflate != null) {
            video_toast_root = inflate.findViewById(R.id.video_toast_root);
            tv_txt = inflate.findViewById(R.id.tv_txt);
            iv_icon = inflate.findViewById(R.id.iv_icon);
            mTargetTime = "00:00";
        }
    }

    public void showToast(int id, String text, boolean gone, int targetTime) {
        // Does nothing when the root view was not found during inflation.
        if (video_toast_root != null) {
            setVisibility(View.VISIBLE);
            if (gone) {
                // The Timer task runs off the main thread, so the hide is posted to the main
                // looper.
                final Handler handler = new Handler(Looper.getMainLooper());
                iv_icon.setImageResource(id);
                tv_txt.setText(text);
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
                        t.cancel();
                    }
                }, 3000);
            } else {
                // Seek mode starts no timer and does not cancel one, so a hide left pending by an
                // earlier auto-hide call still fires.
                if (targetTime > 0) {
                    // 以秒为单位比较，判断拖动方向
                    int targetOffset = targetTime / 1000;
                    if (targetOffset < mPrevTargetPosition) {
                        mForward = false;
                        mBackward = true;
                    } else if (targetOffset > mPrevTargetPosition) {
                        mForward = true;
                        mBackward = false;
                    }
                    mPrevTargetPosition = targetOffset;
                    mTargetTime = LeVideoUtil.millisecondToTime(targetTime);
                    iv_icon.setImageResource(mForward ? R.drawable.video_web_forward : R.drawable.video_web_backward);
                    tv_txt.setText(mTargetTime);
                } else {
                    iv_icon.setImageResource(id);
                    tv_txt.setText(text);
                }
            }
            // Applies after the seek branch too, so a negative id hides the direction icon there
            // as well.
            if (id < 0) iv_icon.setVisibility(View.GONE);
            else iv_icon.setVisibility(View.VISIBLE);
        }
    }

}
