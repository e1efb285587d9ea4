/*
 * Shares one guide popup window among callers through static fields. with() returns a lazily
 * created singleton, and the placement methods show the shared PopupWindow relative to an anchor
 * view or at a position in a parent. dismis() closes the window and clears both statics, so the
 * next with() builds a fresh instance. Each placement method does nothing while no window is held.
 */
package com.lenovo.browser.padcontent;

import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class LePadHomeGuidePopup {
    private static PopupWindow popWnd;
    private static LePadHomeGuidePopup guidePopup;

    /**
     * Popup size in pixels, used to centre the window on its anchor or to offset it from the
     * anchor.
     */
    private static int pupWidth;
    private static int pupHeight;

    /**
     * Starts an animated image loaded through Fresco once its final image is set. Static images
     * supply no Animatable and are left as they are.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                    @Nullable Animatable animatable) {

            if (animatable != null) {
                animatable.start();
            }
        }
    };

    public LePadHomeGuidePopup() {
    }

    public static void dismis() {
        if(popWnd!=null){
            popWnd.dismiss();
            popWnd=null;
            guidePopup=null;
        }
    }

    public static LePadHomeGuidePopup with() {
        if (guidePopup == null) {
            guidePopup = new LePadHomeGuidePopup();
        }
        return guidePopup;
    }

    public boolean getGuidePopIsShow() {
        return popWnd != null && popWnd.isShowing();
    }


    public void layoutDown(View anchor) {
        if(popWnd==null){
            return;
        }
        // The x offset centres the popup under the anchor, so an anchor 300 wide and a popup 200
        // wide give an offset of 50.
        popWnd.showAsDropDown(anchor, (anchor.getWidth() - pupWidth) / 2, 0);
    }

    public void layoutToBottom(View anchor, int xoff, int yoff) {
        if(popWnd==null){
            return;
        }
        popWnd.showAsDropDown(anchor, xoff, yoff);
    }

    public void layoutDown(View anchor, int yOff) {
        if(popWnd==null){
            return;
        }
        popWnd.showAsDropDown(anchor, (anchor.getWidth() - pupWidth) / 2, yOff);
    }

    public void layoutTop(View anchor, int yOff) {
        if(popWnd==null){
            return;
        }
        // showAsDropDown measures from the anchor's bottom edge, so subtracting the popup and
        // anchor heights puts the popup's bottom on the anchor's top, and yOff then nudges it.
        popWnd.showAsDropDown(anchor, (anchor.getWidth() - pupWidth) / 2, -pupHeight - anchor.getHeight() + yOff);
    }

    public void layoutTop(View anchor) {
        if(popWnd==null){
            return;
        }
        popWnd.showAsDropDown(anchor, (anchor.getWidth() - pupWidth) / 2, -pupHeight - anchor.getHeight());
    }

    public void layoutTop(View anchor, int xOff, int yOff) {
        if(popWnd==null){
            return;
        }
        // With LEFT gravity, an x offset of -pupWidth puts the popup just left of the anchor, and
        // xOff widens the gap further.
        popWnd.showAsDropDown(anchor, -pupWidth - xOff, yOff, Gravity.LEFT);
    }

    public void viewToBottom(View parent, int xOff, int yOff) {
        if(popWnd==null){
            return;
        }
        // Uses coordinates in the parent's window instead of offsets from an anchor.
        popWnd.showAtLocation(parent, Gravity.NO_GRAVITY, xOff, yOff);
    }


}
