/*
 * Looks up resource ids by type and name at run time through Resources.getIdentifier, searching
 * the context's own package. Each typed getter returns -1 for a null context or name, and
 * otherwise passes its fixed type string ("id", "layout", "drawable" and so on) to getResource.
 * getIdentifier returns 0 for a name it cannot find, so callers see -1 for null input and 0 for an
 * unknown name.
 */
package com.lenovo.browser.home.presenter;

import android.content.Context;

public class ResourceProxy {
    /**
     * Private so the class is used only through its static methods.
     */
    private ResourceProxy() {
    }

    public static int getId(Context context, String idName) {
        if ( context == null  ||  idName == null )
            return -1;
        return getResource(context, "id", idName);
    }

    public static int getLayout(Context context, String layoutName) {
        if (context == null || layoutName == null)
            return -1;
        return getResource(context, "layout", layoutName);
    }

    public static int getDrawable(Context context, String drawableName) {
        if (context == null || drawableName == null)
            return -1;
        return getResource(context, "drawable", drawableName);
    }

    public static int getString(Context context, String stringName) {
        if (context == null || stringName == null)
            return -1;
        return getResource(context, "string", stringName);
    }

    public static int getArray(Context context, String arrayName) {
        if (context == null || arrayName == null)
            return -1;
        return getResource(context, "array", arrayName);
    }

    public static int getAnim(Context context, String arrayName) {
        if (context == null || arrayName == null)
            return -1;
        return getResource(context, "anim", arrayName);
    }

    public static int getColor(Context context, String colorName) {
        if (context == null || colorName == null)
            return -1;
        return getResource(context, "color", colorName);
    }

    public static int getStyle(Context context, String styleName) {
        if (context == null || styleName == null)
            return -1;
        return getResource(context, "style", styleName);
    }

    public static int getDimen(Context context, String dimenName) {
        if (context == null || dimenName == null)
            return -1;
        return getResource(context, "dimen", dimenName);
    }

    public static int getRaw(Context context, String rawName) {
        if (context == null || rawName == null)
            return -1;
        return getResource(context, "raw", rawName);
    }

    /**
     * Also public for types with no getter here. Only context and typeName are checked;
     * resourceName goes to getIdentifier as given, and the package is always
     * context.getPackageName().
     */
    public static int getResource(Context context, String typeName, String resourceName) {
        if (context == null || typeName == null)
            return -1;
        return context
                .getResources()
                .getIdentifier(resourceName,
                        typeName,
                        context.getPackageName());
    }
}
