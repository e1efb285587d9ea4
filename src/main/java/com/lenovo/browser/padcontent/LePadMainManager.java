/*
 * Shows and dismisses one-time guide popups anchored to views: a first-translate guide, an "open
 * translate" hint, and a history guide made of a pulsing ring plus a card below it. It also flips
 * a history toggle icon. Each show method checks a boolean preference and posts to the anchor
 * view, so the anchor is laid out before it is measured. It then works out window offsets from
 * dimension resources, builds the popup with a build method, and stores it in a field. The dismiss
 * methods and the click handlers of other popups read those fields. getInstance gives a shared
 * instance, and release clears it.
 */
package com.lenovo.browser.padcontent;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.eventbusmessage.EventTranslateStateMessage;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.webkit.LeWebView;

import org.greenrobot.eventbus.EventBus;

public class LePadMainManager extends LeBasicManager {

    private static final String TAG = "LePadMainManager";
    /**
     * Shared instance returned by getInstance. release sets it back to null, so the next
     * getInstance call creates a new one.
     */
    private static LePadMainManager sInstance;

    private LeSharedPrefUnit SP_SHOW_UA;
    /**
     * Defaults to true. showMainHistoryGuidePop sets it to false once the history guide appears,
     * so that guide is shown only once.
     */
    private LeSharedPrefUnit mainHistorySP;

    /**
     * Each field stays null until its show method's posted runnable runs. The dismiss methods null
     * a field only if its popup was showing when they ran.
     */
    private PopupWindow popTrans, popAnnulus, popBottom, popOpenTrans;

    public LePadMainManager() {
        SP_SHOW_UA = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "show_ua_guide", true);
        mainHistorySP = new LeSharedPrefUnit(LePrimitiveType.BOOLEAN, "show_main_history_guide", true);
    }

    /**
     * Pulses the ring: it scales from 1.0 to 1.25 about its centre while fading from opaque to
     * transparent. The set's 900 ms duration is applied to both children, and each child repeats
     * forever, so the pulse never stops while the view is attached.
     */
    private void doAnnulusAnim(View iv_annulus) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation anim1 = new ScaleAnimation(1.0f, 1.25f, 1.0f, 1.25f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//缩放动画
        Animation anim2 = new AlphaAnimation(1.0f, 0.0f);//透明度变换动画
        anim1.setDuration(900);
        anim1.setRepeatCount(Animation.INFINITE);
        anim2.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(900);
        animationSet.addAnimation(anim1);
        animationSet.addAnimation(anim2);
        iv_annulus.startAnimation(animationSet);
    }

    /**
     * Fast path: returns without locking when an instance exists and reuse() accepts it. If
     * reuse() rejects it, the locked block still returns that same instance, because a new one is
     * created only when the field is null.
     */
    public static LePadMainManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        }
        synchronized (LePadMainManager.class) {
            if (sInstance == null) {
                sInstance = new LePadMainManager();
            }
        }
        return sInstance;
    }

    /**
     * The 400 ms alpha fade from 0 to 1 starts as soon as the view is built, before the popup is
     * shown, despite the variable name. Outside touches do not dismiss this popup.
     */
    public PopupWindow buildOpenTrans(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_translate_open_guide, null);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F);
        rotation.setDuration(400);
        rotation.start();

        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        return popupWindow;
    }

    /**
     * Builds the first-translate guide. Its confirm button acts on the field popTrans, not on the
     * local popup, so it depends on showFirstTranslateGuidePop having stored this popup there.
     */
    public PopupWindow buildTranslateGuide(Context context, LeWebView webView) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_first_translate, null);
        TextView tv_confirm_btn = view.findViewById(R.id.tv_confirm);
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        tv_confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventTranslateStateMessage(webView, "5"));
                LeGlobalSettings.SP_FIRST_TRANS.setValue(false);
                // Dismissing also fires the dismiss listener set in showFirstTranslateGuidePop,
                // which posts the same state message and clears the same flag.
                popTrans.dismiss();
            }
        });

        return popupWindow;
    }

    /**
     * Ring popup laid over the anchor. Tapping the pulsing ring closes the bottom card if it is
     * showing, then closes this popup, so both parts of the guide go away together.
     */
    public PopupWindow bulidMainHistoryAnnulusGuide(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_history_annulus_guide, null);
        View iv_annulus = view.findViewById(R.id.view_annulus);
        doAnnulusAnim(iv_annulus);
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        iv_annulus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popBottom != null && popBottom.isShowing()) {
                    popBottom.dismiss();
                }
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Card part of the history guide. Its OK button closes the ring popup if it is showing, closes
     * this card, and logs a click statistic.
     */
    public PopupWindow bulidMainHistoryGuide(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_history_guide, null);
        TextView tv_ok_btn = view.findViewById(R.id.tv_ok);
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        tv_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popAnnulus != null && popAnnulus.isShowing()) {
                    popAnnulus.dismiss();
                }
                popupWindow.dismiss();
                LeStatisticsManager.noParamStatistics("history_guide_know_click", "click");
            }
        });
        return popupWindow;
    }

    /**
     * Nulls popOpenTrans only when it was showing. A popup that is already hidden keeps its
     * reference until the next show replaces it.
     */
    public void disMissOpenTransDialog() {
        if (popOpenTrans != null && popOpenTrans.isShowing()) {
            popOpenTrans.dismiss();
            popOpenTrans = null;
        }
    }

    /**
     * Closes both halves of the history guide. showOpenTransPop calls it so the translate hint
     * does not appear on top of them.
     */
    public void dissMissHistoryDialog() {
        if (popAnnulus != null && popAnnulus.isShowing()) {
            popAnnulus.dismiss();
            popAnnulus = null;
        }
        if (popBottom != null && popBottom.isShowing()) {
            popBottom.dismiss();
            popBottom = null;
        }
    }

    public void dissMissTranslateDialog() {
        if (popTrans != null && popTrans.isShowing()) {
            popTrans.dismiss();
            popTrans = null;
        }
    }

    /**
     * Rotates the icon 180° about its centre over 200 ms. fl_revocation is disabled while the
     * rotation runs, so it cannot be started again mid-turn. At the end, isShow picks the pick-up
     * icon or the revocation icon. isSetBg forces the dark variant; otherwise the dark variant is
     * used only when the theme is not the default. Example: isShow false, isSetBg false, default
     * theme gives pad_revocation.
     */
    public void historyAnim(final ImageView imageView, FrameLayout fl_revocation, boolean isShow, boolean isSetBg) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(200);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fl_revocation.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fl_revocation.setEnabled(true);
                // Clearing removes the fill-after rotation, so the replacement drawable is drawn
                // upright rather than turned 180°.
                imageView.clearAnimation();
                if (isShow) {
                    if (isSetBg) {
                        imageView.setImageResource(R.drawable.pad_revocation_pick_up_dark);
                    } else {
                        if (LeThemeManager.getInstance().isDefaultTheme()) {
                            imageView.setImageResource(R.drawable.pad_revocation_pick_up);
                        } else {
                            imageView.setImageResource(R.drawable.pad_revocation_pick_up_dark);
                        }
                    }
                } else {
                    if (isSetBg) {
                        imageView.setImageResource(R.drawable.pad_revocation_dark);
                    } else {
                        if (LeThemeManager.getInstance().isDefaultTheme()) {
                            imageView.setImageResource(R.drawable.pad_revocation);
                        } else {
                            imageView.setImageResource(R.drawable.pad_revocation_dark);
                        }
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * Reports the stored flag. The constructor always creates mainHistorySP, so the false fallback
     * is reached only if it is later nulled.
     */
    public boolean isShowHistoryGuidePop() {
        if (mainHistorySP != null) {
            return mainHistorySP.getBoolean();
        }
        return false;
    }

    /**
     * Dismisses only the translate guide before dropping the shared instance. Its dismiss listener
     * still posts and clears the flag.
     */
    public void release() {
        dissMissTranslateDialog();
        sInstance = null;
    }

    /**
     * Posting defers the work until the anchor is laid out, so its location and measured width are
     * valid. Example: anchor at x=100 with width 40 and a half-width of 130 for dimen_260 gives
     * offsetX = 100 - 130 + 20 = -10, centring the popup under the anchor.
     */
    public void showFirstTranslateGuidePop(Context context, View associateView, LeWebView webView) {
        boolean isShow = LeGlobalSettings.SP_FIRST_TRANS.getBoolean();
        if (isShow) {
            associateView.post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    int[] location = new int[2];
                    associateView.getLocationInWindow(location);
                    int viewWidth = associateView.getMeasuredWidth();
                    int popWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_260) / 2;
                    int offsetX = location[0] - popWidth + viewWidth / 2;
                    int offsetY = location[1] + context.getResources().getDimensionPixelOffset(R.dimen.dimen_33);
                    popTrans = buildTranslateGuide(context, webView);
                    popTrans.showAtLocation(associateView, Gravity.NO_GRAVITY, offsetX, offsetY);
                    // Any dismissal clears the first-translate flag and posts the state message,
                    // including one through dissMissTranslateDialog or release. The guide
                    // therefore never reappears, even if the user never taps confirm.
                    popTrans.setOnDismissListener(() -> {
                        EventBus.getDefault().post(new EventTranslateStateMessage(webView, "5"));
                        LeGlobalSettings.SP_FIRST_TRANS.setValue(false);
                    });
                }
            });
        }
    }

    /**
     * Shows two popups together: a square ring of side dimen_40 centred over the anchor, and a
     * card centred beneath it.
     */
    public void showMainHistoryGuidePop(Context context, View associateView) {
        boolean isShow = mainHistorySP.getBoolean();
        if (isShow) {
            associateView.post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    int[] location = new int[2];
                    associateView.getLocationInWindow(location);
                    int viewWidth = associateView.getMeasuredWidth();
                    int popBottomWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_240) / 2;
                    int popAnnulusWidh = context.getResources().getDimensionPixelOffset(R.dimen.dimen_40);
                    int popBottomHeight = context.getResources().getDimensionPixelOffset(R.dimen.dimen_58);
                    int mWidthOffset = (viewWidth - popAnnulusWidh) / 2;
                    int mHeightOffset = (popBottomHeight - popAnnulusWidh) / 2;


                    // Example: anchor at (200, 50), width 48, ring 40 and dimen_24 of 24 gives x =
                    // 200 + 4 = 204 and y = 50 - 8 = 42. This centres the ring on a 24-high item
                    // that starts at the anchor's top.
                    int popAnnulusOffsetX = location[0] + mWidthOffset;
                    int popAnnulusOffsetY = location[1] - (popAnnulusWidh - context.getResources().getDimensionPixelOffset(R.dimen.dimen_24)) / 2;

                    // Centres the card, whose half-width comes from dimen_240, on the anchor's
                    // midpoint, dimen_40 below the anchor's top.
                    int popBottomOffsetX = location[0] - popBottomWidth + viewWidth / 2;
                    int popBottomOffsetY = location[1] + context.getResources().getDimensionPixelOffset(R.dimen.dimen_40);

                    popAnnulus = bulidMainHistoryAnnulusGuide(context);
                    popAnnulus.showAtLocation(associateView, Gravity.NO_GRAVITY, popAnnulusOffsetX, popAnnulusOffsetY);
                    popBottom = bulidMainHistoryGuide(context);
                    popBottom.showAtLocation(associateView, Gravity.NO_GRAVITY, popBottomOffsetX, popBottomOffsetY);

                    // Cleared as soon as the guide is shown rather than on OK, so leaving without
                    // tapping still counts as seen.
                    mainHistorySP.setValue(false);
                    LeStatisticsManager.noParamStatistics("history_guide_show", "user_surveys_show");
                }
            });
        }
    }

    /**
     * The flag is cleared before posting, so the hint is offered only once even if the post never
     * runs. A null anchor skips everything and leaves the flag set for a later call.
     */
    public void showOpenTransPop(Context context, View associateView) {
        boolean isShow = LeGlobalSettings.SP_OPEN_TRANS.getBoolean();
        if (isShow && associateView != null) {
            LeGlobalSettings.SP_OPEN_TRANS.setValue(false);
            dissMissHistoryDialog();
            associateView.post(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    int[] location = new int[2];
                    associateView.getLocationInWindow(location);
                    int viewWidth = associateView.getMeasuredWidth();
                    // Same centring as the first-translate guide, using half of dimen_213 as the
                    // popup's half-width.
                    int popWidth = context.getResources().getDimensionPixelOffset(R.dimen.dimen_213) / 2;
                    int offsetX = location[0] - popWidth + viewWidth / 2;
                    int offsetY = location[1] + context.getResources().getDimensionPixelOffset(R.dimen.dimen_33);
                    popOpenTrans = buildOpenTrans(context);
                    popOpenTrans.showAtLocation(associateView, Gravity.NO_GRAVITY, offsetX, offsetY);
                }
            });
        }
    }
}
