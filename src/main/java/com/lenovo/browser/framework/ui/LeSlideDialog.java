/*
 * Shows dialog content as a sheet at the bottom of the screen, in one of two ways. show() hands
 * this view to the root view's dialog host, makes it the only entry in sDialogList and posts a
 * navbar event. show(ViewGroup) instead wraps the given view in a platform Dialog window.
 * dismiss() closes the platform Dialog if one was made. Otherwise it fades this view out while the
 * content slides down, then asks the root view to remove it. A click on the backdrop dismisses the
 * dialog and fires the one-shot dismiss listener. The content is the first child, centred
 * horizontally and pinned to the bottom.
 */
package com.lenovo.browser.framework.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.eventbusmessage.EventChangeNavbar;
import com.lenovo.browser.framework.LeRootView;
import com.lenovo.browser.theme.LeTheme;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LeSlideDialog extends LeDialog implements OnClickListener
{
    /**
     * True while the dismiss animation runs; onClick ignores clicks in that time.
     */
    private boolean mIsAnimating;
    /**
     * Set by show() and cleared by dismiss(); backdrop clicks dismiss only while it is true.
     */
    private boolean mIsShow = false;
    public onDismissCallbackListener mDismissListener;
    /**
     * Platform dialog created by show(ViewGroup); once set it stays set, so every later dismiss()
     * takes the platform path.
     */
    private Dialog dialog;

    public LeSlideDialog(Context context)
    {
        super(context);

        mIsAnimating = false;

        setOnClickListener(this);

        applyTheme();
    }

    private void applyTheme()
    {
        setBackgroundColor(LeTheme.getColor("SlideDialog_BackgroundColor"));
    }

    public void dismiss()
    {
        mIsShow = false;

        // Navbar event 1 is posted on dismissal, while show() posts 6.
        EventBus.getDefault().post(new EventChangeNavbar(1));
        // The platform path returns early, so neither the slide animation nor hideInput runs for
        // it.
        if (dialog!=null){
            dialog.dismiss();
            return;
        }
        dismissWithoutHideInput();
        LeControlCenter.getInstance().hideInput();
    }

    @Override
    public void dismissWithoutHideInput()
    {
        EventBus.getDefault().post(new EventChangeNavbar(1));

        if (sDialogList != null)
        {
            sDialogList.remove(this);
        }

        // The content is the first child; with no child the view is not animated.
        View contentView = getChildAt(0);

        if (contentView != null)
        {
            mIsAnimating = true;

            AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
            alphaAnim.setDuration(200);
            startAnimation(alphaAnim);

            // Moves the content down by its own height, so it ends just out of view.
            TranslateAnimation contentAnim = new TranslateAnimation(
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    0,
                    TranslateAnimation.ABSOLUTE,
                    contentView.getMeasuredHeight()
            );
            contentAnim.setDuration(200);

            contentAnim.setAnimationListener(new Animation.AnimationListener()
            {
                public void onAnimationStart(Animation animation)
                {
                }

                public void onAnimationRepeat(Animation animation)
                {
                }

                public void onAnimationEnd(Animation animation)
                {
                    // The root view removes this dialog only after the slide ends, so the
                    // animation is visible.
                    LeRootView root = LeControlCenter.getInstance().getRootView();
                    if (root != null)
                    {
                        root.dismissDialogWithoutAnimation();
                    }

                    mIsAnimating = false;
                }
            });

            contentView.startAnimation(contentAnim);
        }
        if (dialog!=null){
            dialog.dismiss();
        }
    }
    public void showWithAnim()
    {
        show();
    }
    public void showDialogWithAnim(ViewGroup groupView)
    {
        show(groupView);
    }

    public void show()
    {

        // sDialogList is created on first use and then cleared, so this dialog becomes its only
        // entry.
        if (sDialogList == null)
        {
            sDialogList = new ArrayList<LeDialog>();
        }
        mIsShow = true;

        sDialogList.clear();
        sDialogList.add(this);

        LeRootView root = LeControlCenter.getInstance().getRootView();
        if (root != null)
        {
            root.showDialog(this, false);
        }

        // Takes focus once shown in the root view.
        requestFocus();

        EventBus.getDefault().post(new EventChangeNavbar(6));

    }

    public void show(ViewGroup groupView)
    {
        dialog = new Dialog(getContext());
        Window window = dialog.getWindow();
        // Must be called before setContentView, which the platform requires for window features.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A click anywhere on the wrapped view dismisses the platform dialog directly, bypassing
        // dismiss(), so no navbar event is posted and mIsShow is unchanged.
        groupView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window covers the whole screen and anchors to the bottom centre.
        lp.height=LeUI.getScreenHeight(dialog.getContext());
        lp.width=LeUI.getScreenWidth(dialog.getContext());
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        dialog.setContentView(groupView, lp);
        dialog.show();
        window.setAttributes(lp);
        // Enter and exit animations are applied after the window is shown.
        window.setWindowAnimations(R.style.sheareDialogAnim);
    }


    public void onClick(View v) {
        if(mIsAnimating)
        {
            return;
        }

        // Only clicks whose source is this dialog count, i.e. the backdrop around the content.
        if (mIsShow && (v instanceof LeSlideDialog)) {
            dismiss();
            if (mDismissListener != null) {
                mDismissListener.onDismiss();
                // The listener is cleared after it runs, so it fires once per registration.
                mDismissListener = null;
            }
        }
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
    {
        View contentView = getChildAt(0);

        if (contentView != null)
        {
            // Centres horizontally, e.g. width 1080 and content 1000 give x = 40.
            int x = (getMeasuredWidth() - contentView.getMeasuredWidth()) / 2;

            if (LeMachineHelper.isPCMode())
            {
                // In PC mode the content is raised by the status bar height above the bottom edge.
                LeUI.layoutViewAtPos(contentView, x, getMeasuredHeight() - contentView.getMeasuredHeight() - LeUI.getStatusbarHeight(getContext()));
            }
            else
            {
                // Bottom-aligned, e.g. height 1920 and content 500 give y = 1420.
                LeUI.layoutViewAtPos(contentView, x, getMeasuredHeight() - contentView.getMeasuredHeight());
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        View contentView = getChildAt(0);

        if (contentView != null)
        {
            // The content gets the same specs this view received.
            contentView.measure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(width, height);
        }
        else
        {
            // With no content the dialog measures 0 by 0.
            setMeasuredDimension(0, 0);
        }
    }

    public void onThemeChanged()
    {
        super.onThemeChanged();
        applyTheme();
    }

    public void setDismissListener(onDismissCallbackListener dismissListener){
        mDismissListener = dismissListener;
    }
    public interface onDismissCallbackListener{
        public void onDismiss();
    }
}
