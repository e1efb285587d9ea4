/*
 * Looks up resource IDs at run time by type and name in the app's own package through
 * Resources.getIdentifier. Each typed getter returns -1 for a null context or name and otherwise
 * delegates to getResource. getIdentifier returns 0 when nothing matches, so a caller sees -1 for
 * missing input and 0 for an unknown name.
 */
package com.lenovo.browser.padcontent.utils;

import android.content.Context;

public class ResourceProxy {
    public static int getAnim(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "anim", resName);
        }
        return -1;
    }

    public static int getArray(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "array", resName);
        }
        return -1;
    }

    public static int getColor(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "color", resName);
        }
        return -1;
    }

    public static int getDimen(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "dimen", resName);
        }
        return -1;
    }

    public static int getDrawable(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "drawable", resName);
        }
        return -1;
    }

    public static int getId(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "id", resName);
        }
        return -1;
    }

    public static int getLayout(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "layout", resName);
        }
        return -1;
    }

    public static int getRaw(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "raw", resName);
        }
        return -1;
    }

    /**
     * Example: getDrawable(ctx, "ic_x") becomes getIdentifier("ic_x", "drawable", ctx's package).
     * This method checks resType but not resName, so only the typed getters screen out a null
     * name.
     */
    public static int getResource(Context context, String resType,
                                  String resName) {
        if (context != null && resType != null){
            // The search by name happens at run time, so a renamed or removed resource yields 0
            // instead of a build error.
            return context.getResources().getIdentifier(resName, resType, context.getPackageName());
        }
        return -1;

    }

    public  static int getString(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "string", resName);
        }
        return -1;
    }

    public static int getStyle(Context context, String resName) {
        if (context != null && resName != null){
            return getResource(context, "style", resName);
        }
        return -1;

    }

    /**
     * The private constructor keeps the class static-only.
     */
    private ResourceProxy() {
    }
}
