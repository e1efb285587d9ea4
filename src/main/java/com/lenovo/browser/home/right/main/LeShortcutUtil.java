/*
 * Builds home-screen shortcuts that reopen BrowserActivity, and checks whether a shortcut id is
 * already pinned. Each add method builds an explicit intent with its own action and optionally
 * carries the url. It then composes an icon through createIcon and hands both to
 * LeAndroidUtils.addToLauncher with the current activity, and an exception along the way returns
 * -1. createIcon sizes a square bitmap from the larger of the system app icon size and the
 * launcher large icon size. It needs the static context in LeContextContainer to be set.
 */
package com.lenovo.browser.home.right.main;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.core.utils.LeBitmapUtil;

import java.util.List;

/**
 * 描述：to add shortcut to laucher
 * <p></p>
 */
public class LeShortcutUtil extends LeBasicContainer {

    /**
     * The two actions differ only in their suffix after the package name. Each add method stamps
     * its intent with one of them.
     */
    public static final String ACTION_INVOKE_FROM_LAUNCHER = LeApplicationHelper.PACKAGE+".FROMLAUNCHERSHORTCUT";
    public static final String ACTION_MINIGAME_MAIN_LAUNCHER = LeApplicationHelper.PACKAGE+".MINIGAMEMAIN";

    /**
     * Intent extra key under which the url is stored, set only when isMiniGame is true.
     */
    public static final String EXTRA_URL_KEY = "open_url";
    public static final int ROUND_SIZE = 12;

    /**
     * Returns true only when a pinned shortcut of this app has exactly the given id. A null
     * context, empty id, missing ShortcutManager or empty pinned list all give false.
     * ShortcutManager requires API 25 or later.
     */
    public static boolean checkShoutcutFromShortcutId(Context context, String shortcutId){
        if(context == null || TextUtils.isEmpty(shortcutId))
            return false;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if(shortcutManager != null){
            List<ShortcutInfo> shortcutInfoList = shortcutManager.getPinnedShortcuts();
            if(shortcutInfoList != null && shortcutInfoList.size() > 0){
                int size = shortcutInfoList.size();
                for (int i = 0; i < size; i++) {
                    ShortcutInfo info = shortcutInfoList.get(i);
                    if(!TextUtils.isEmpty(info.getId()) && info.getId().equals(shortcutId))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 支持url启动
     * @param title
     * @param icon
     * @param url 链接地址
     * @param isMiniGame 是否在启动时加入url的intent扩展
     * @return
     */
    public static int addGameShortcutToLauncher(String title, Bitmap icon, Drawable backDrawable, String url, boolean isMiniGame, boolean isLegacyIcon) {
        // A null or empty title adds nothing and returns 0, which is distinct from the -1 failure
        // result.
        if(TextUtils.isEmpty(title)) return 0;
        Intent in = new Intent();
        in.setAction(ACTION_MINIGAME_MAIN_LAUNCHER);
        // The explicit component makes the shortcut target BrowserActivity in this package
        // regardless of the action.
        in.setComponent(new ComponentName(LeApplicationHelper.PACKAGE,BrowserActivity.class.getName()));

        // Without isMiniGame the url is dropped entirely, because this intent carries no data uri.
        if(isMiniGame){
            in.putExtra(EXTRA_URL_KEY,url);
        }
        try {
            // Passes a fixed shortcut id, so every mini game shortcut is added under the same id.
            return LeAndroidUtils.addToLauncher(LeContextContainer.sActivity, title,
                    createIcon(icon,backDrawable,isLegacyIcon), in, "minigame_shortcut_id");
        } catch (Exception e) {
            LeLog.e("greentea error: addToLaucher error!");
            return -1;
        }
    }


    public static int addShortcutToLauncher(String title, Bitmap icon, Drawable backDrawable, String url) {
        // Convenience overload with no url extra and isLegacyIcon false. The url still becomes the
        // intent data.
        return addShortcutToLauncher(title, icon, backDrawable, url, false, false);
    }

    /**
     * 支持url启动
     * @param title
     * @param icon
     * @param url 链接地址
     * @param isMiniGame 是否在启动时加入url的intent扩展
     * @return
     */
    public static int addShortcutToLauncher(String title, Bitmap icon, Drawable backDrawable, String url, boolean isMiniGame, boolean isLegacyIcon) {
        // Unlike the game variant, this method performs no title check.
        Intent in = new Intent();
        in.setAction(ACTION_INVOKE_FROM_LAUNCHER);
        in.setComponent(new ComponentName(LeApplicationHelper.PACKAGE, BrowserActivity.class.getName()));
        if(isMiniGame){
            in.putExtra(EXTRA_URL_KEY,url);
        }
        try {
            // The url becomes the intent's data uri. Parsing sits inside the try, so any exception
            // there also yields -1.
            in.setData(Uri.parse(url));
            // Passes an empty shortcut id, leaving id handling to addToLauncher.
            return LeAndroidUtils.addToLauncher(LeContextContainer.sActivity, title,
                    createIcon(icon,backDrawable,isLegacyIcon), in, "");
        } catch (Exception e) {
            LeLog.e("greentea error: addToLaucher error!");
            return -1;
        }
    }

    private static Bitmap createIcon(Bitmap iconBitmap, Drawable backDrawable, boolean isLegacyIcon) {
        // Starts from the system app icon dimension in pixels and then takes the launcher large
        // icon size if it is bigger, e.g. 144 and 192 give 192.
        int iconSize = (int) LeContextContainer.sContext.getResources().getDimension(android.R.dimen.app_icon_size);

        int largeIconSize = launcherLargeIconSize();
        if (largeIconSize > iconSize) {
            iconSize = largeIconSize;
        }

        // The corner radius scales with the side as 10/172 in integer division, e.g. 192 gives
        // 1920/172 = 11.
        int gradius = (iconSize * 10) / 172;

        Bitmap back = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);//背景
        Canvas canvas = new Canvas(back);

        boolean backDrawableIsNull = false;
        Bitmap backBitmap = null;
        // The background drawable is rendered once into its own full-size bitmap. Both insets are
        // zero, so the bounds cover the whole square.
        if(backDrawable != null){
            backBitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);//背景
            Canvas backCanvas = new Canvas(backBitmap);

            int wParent = iconSize;// canvas width
            int hParent = iconSize;// canvas height
            int wChild = 0;
            int hChild = 0;
            Rect bounds = new Rect(0, 0, wParent + wChild, hParent + hChild);
            backCanvas.clipRect(bounds);
            int wChild2 = 0;
            int hChild2 = 0;
            bounds.inset(wChild2, hChild2);
            backDrawable.setBounds(bounds);
            backDrawable.draw(backCanvas);
        }else{
            backDrawableIsNull = true;
        }

        // Falls back to the bundled default icon when none is usable. If that also yields null,
        // the result stays a fully transparent square with no background drawn.
        if( iconBitmap == null || iconBitmap.isRecycled()){
            if(LeContextContainer.sContext != null){
                iconBitmap = LeBitmapUtil.getBitmap(LeContextContainer.sContext, R.drawable.lite_app_default);
            }
        }

        if(iconBitmap != null && !iconBitmap.isRecycled()){
            if(!backDrawableIsNull){

                RectF bRect = new RectF(0, 0, back.getWidth(), back.getHeight());
                Paint backPaint = new Paint();
                backPaint.setAntiAlias(true);
                // Draws an opaque rounded rectangle first. SRC_IN then keeps the background bitmap
                // only where that shape was drawn, which gives rounded corners.
                canvas.drawRoundRect(bRect, gradius, gradius, backPaint);
                backPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Rect backRect = new Rect();
                backRect.set(0, 0, backBitmap.getWidth() - 0, backBitmap.getHeight() - 0);
                Rect backRect2 = new Rect();
                backRect2.set(0, 0, back.getWidth(), back.getHeight());
                canvas.drawBitmap(backBitmap, backRect, backRect2, backPaint);

                // paint icon
                Paint paint2 = new Paint();
                paint2.setAntiAlias(true);
                paint2.setFilterBitmap(true);
                Rect rect = new Rect();
                rect.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());

                // Icons larger than the square are scaled down to fit by their longer side and
                // centred with padding. Smaller icons are centred at their own size.
                int maxLen = iconBitmap.getWidth() >= iconBitmap.getHeight() ? iconBitmap.getWidth() : iconBitmap.getHeight();
                Rect rect2 = new Rect();
                if(maxLen > iconSize){
                    if(iconBitmap.getWidth() > iconBitmap.getHeight()){
                        // For example, a 384x192 icon in a 192 square gives pad = (192 -
                        // 192*192/384)/2 = 48 and target (0,48,192,144).
                        int pad = (iconSize - ((iconSize * iconBitmap.getHeight()) / iconBitmap.getWidth())) / 2;
                        rect2.set(0, pad, iconSize , iconSize - pad);
                    }else{
                        int pad = (iconSize - ((iconSize * iconBitmap.getWidth()) / iconBitmap.getHeight())) / 2;
                        rect2.set(pad, 0, iconSize - pad, iconSize);
                    }
                }else{
                    // For example, a 100x80 icon in a 192 square gives left (192-100)/2 = 46, top
                    // 56, right 146 and bottom 136, drawn unscaled.
                    rect2.set((iconSize - iconBitmap.getWidth()) / 2, (iconSize - iconBitmap.getHeight()) / 2,
                            iconSize - ((iconSize - iconBitmap.getWidth()) / 2), iconSize - ((iconSize - iconBitmap.getHeight()) / 2));
                }

                canvas.drawBitmap(iconBitmap, rect, rect2, paint2);
            }else{
                //纯图标进行
                Paint backPaint = new Paint();
                // Without a background the icon is stretched to fill the whole square, ignoring
                // its aspect ratio, and gets no rounded corners.
                backPaint.setAntiAlias(true);
                Rect rect = new Rect();
                rect.set(0, 0, iconBitmap.getWidth() - 0, iconBitmap.getHeight() - 0);
                Rect rect2 = new Rect();
                rect2.set(0, 0, back.getWidth(), back.getHeight());
                canvas.drawBitmap(iconBitmap, rect, rect2, backPaint);
            }

        }
        // The intermediate background bitmap is needed only during composition, so it is freed
        // here. The returned square is a separate bitmap.
        if(backBitmap != null && !backBitmap.isRecycled())
            backBitmap.recycle();

        return back;
    }

    /**
     * getLauncherLargeIconSize exists from API 11 and returns pixels. It reads
     * LeContextContainer.sContext, which must be set before the call.
     */
    @TargetApi(11)
    private static int launcherLargeIconSize(){
        return ((ActivityManager)LeContextContainer.sContext.getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
    }
}
