/*
 * Picks a status bar styling route by vendor and device, then gives an activity window a
 * transparent status bar and a light or dark icon tint. allowChangeStatusBarColor decides once, at
 * class load, whether any route applies. updateStatusBarColor is the entry point: it stores the
 * color, sets up the bar, then tints the icons from the color's gray value. setIconColor sends the
 * tint to MIUI, Meizu, ZUK, Lenovo or plain system UI flag code. Most of that code works by
 * reflection, and failures are printed or logged and then swallowed. Window work is kept on the UI
 * thread by re-posting through LeControlCenter.
 */
package com.lenovo.browser.theme;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.utils.LeColorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LeStatusBarManager {
    /**
     * Last color passed to updateStatusBarColor while changes were allowed; it is stored before
     * any window work is done.
     */
    public static int sStatusBarColor;
    /**
     * Computed once when the class loads, so the vendor and model checks are not repeated on each
     * update; updateStatusBarColor reads it before changing anything.
     */
    public static boolean sAllowChangeStatusBarColor = allowChangeStatusBarColor();
    
    private final static int SAMSUNG_FIXED_STATUS_BAR_COLOR = Color.argb(0x50, 0x00, 0x00, 0x00);

    /**
     * True on MIUI, Meizu, ZUK or Samsung. Otherwise a device matched by isLenovoMachine qualifies
     * through any of the three draw checks, and every other device only through the V23 check.
     */
    private static boolean allowChangeStatusBarColor() {
        boolean can = LeTheme.isMiui()
                || LeTheme.isMeizu()
                || isZUKMachine() || LeTheme.isSamsung();
        if (!can) {
            if (isLenovoMachine()) {
                can = isDrawStatusBarV23()
                        || isDrawStatusBarV21()
                        || isDrawStatusBarLenovoV19();
            } else {
                if (isDrawStatusBarV23()) {
                    can = true;
                }
            }
        }
        return can;
    }

    public static boolean isDrawStatusBar() {
        return false;
    }

    /**
     * These checks return constants. Note the order differs by caller: setIconColor tries the
     * Lenovo routes V21, V19, then V23, while updateStatusBarColor tries V23 before V21.
     */
    private static boolean isDrawStatusBarV23() {
        return true;
    }

    private static boolean isDrawStatusBarV21() {
        return false;
    }

    private static boolean isDrawStatusBarLenovoV19() {
        return false;
    }

    private static boolean isZUKMachine() {
        String model = Build.MODEL;
        // Case-insensitive substring match on the model; e.g. "ZUK Z2" lowercases to "zuk z2",
        // which contains "zuk".
        return model.toLowerCase().contains("zuk");
    }

    private static boolean isLenovoMachine() {
        String model = Build.MODEL;
        // A model containing "lenovo" or starting with "xt" qualifies at once; otherwise the brand
        // must contain "lenovo" or "moto". E.g. model "XT1234" becomes "xt1234" and returns true
        // without reading the brand.
        if (!model.toLowerCase().contains("lenovo") && !model.toLowerCase().startsWith("xt")) {
            String brand = Build.BRAND;
            if (!brand.toLowerCase().contains("lenovo") && !brand.toLowerCase().contains("moto")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 前景图片和系统文字暗黑色调
     */
    public static void setIconColor(Activity activity, boolean dark) {
        new StringBuilder().append("setIconColor ").append(dark ? "dark background" : "light background");
        // Vendor checks run in this fixed order, so a device matching several takes the first.
        // Here dark means the background behind the bar is dark, so the icons should turn light.
        if (LeTheme.isMiui()) {
            setIconColorForMiUI(activity, dark);
        } else if (LeTheme.isMeizu()) {
            setIconColorForMeiZu(activity, dark);
        } else if (isZUKMachine()) {
            setIconColorForZUK(activity, dark);
        } else if (isLenovoMachine()) {
            if (isDrawStatusBarV21()) {
                setIconColorForLenovoV21(activity, dark);
            } else if (isDrawStatusBarLenovoV19()) {
                setIconColorForLenovoV19(activity, dark);
            } else if (isDrawStatusBarV23()) {
                setIconColorForV23(activity, dark);
            }
        } else {
            if (isDrawStatusBarV23()) {
                setIconColorForV23(activity, dark);
            }
        }
    }

    private static void setIconColorForV23(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // Starts from the decor view's current flags and edits only these bits, so other flags
        // already set survive.
        int oldSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        if (dark) {
            // Both branches ask for a layout that extends under the status bar. Clearing
            // LIGHT_STATUS_BAR gives light icons for a dark background; the else branch sets it to
            // get dark icons.
            oldSystemUiVisibility = oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            oldSystemUiVisibility = oldSystemUiVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.getDecorView().setSystemUiVisibility(oldSystemUiVisibility);
        } else {
            oldSystemUiVisibility = oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            oldSystemUiVisibility = oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(oldSystemUiVisibility);
        }
    }

    private static void setIconColorForZUK(Activity activity, boolean dark) {
        try {
            LeLog.i("darkBackground:" + dark);
            // getDeclaredMethod searches Window itself only; if the method is absent the exception
            // is printed and the icons stay as they were. The argument is inverted: a dark
            // background asks for non-dark icons.
            Method methodMethod = Window.class.getDeclaredMethod("setDarkStatusIcon", boolean.class);
            methodMethod.invoke(activity.getWindow(), !dark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setIconColorForLenovoV19(Activity activity, boolean dark) {
        try {
            // The method is looked up on the named PhoneWindow class but invoked on the activity's
            // window, so that window must be an instance of it or invoke throws and the error is
            // printed.
            Class phoneWindowClass = Class.forName("com.android.internal.policy.impl.PhoneWindow");
            Window _Window = activity.getWindow();
            Method setStatusViewVisable = phoneWindowClass.getMethod("romUI_setDarkStatusIcon", new Class[] {boolean.class});
            setStatusViewVisable.invoke(_Window, !dark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setIconColorForLenovoV21(Activity activity, boolean dark) {
        Window win = activity.getWindow();
        if (win != null) {
            try {
                // Unlike the V19 path, the lookup uses the window's runtime class, so getMethod
                // also finds public methods that class inherits.
                Method darkStatusBarIcon = win.getClass().getMethod("romUI_setDarkStatusIcon", boolean.class);
                darkStatusBarIcon.invoke(win, !dark);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    private static void setIconColorForMiUI(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        final Window window = activity.getWindow();
        final Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag = 0;
            final Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // Both flag values are read from static fields of the MIUI layout params class; a
            // missing class, field or method lands in one of the catches and leaves the window
            // unchanged.
            int extraFlags = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
            darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. On a light background both the transparent
            // and dark-mode bits are set. On a dark one only the dark-mode bit is masked and
            // written as 0, so the transparent bit keeps whatever it was.
            if (!dark) {
                extraFlagField.invoke(window, extraFlags | darkModeFlag, extraFlags | darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * The parameter named isLight receives setIconColor's dark flag, so true clears the dark-icon
     * bit and false sets it.
     */
    private static void setIconColorForMeiZu(Activity activity, boolean isLight) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            // The bit value comes from a static field, while meizuFlags is an instance field on
            // the window's attributes; it is made accessible before being read and written.
            int value = (Integer) instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").get(instance);
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);

            int origin = field.getInt(lp);
            if (!isLight) {
                field.set(lp, origin | value);
            } else {
                field.set(lp, (~value) & origin);
            }
            // Edits to the attributes take effect only once they are passed back through
            // setAttributes.
            window.setAttributes(lp);
        } catch (Exception e) {
            LeLog.e(e);
        }
    }

    public static void updateStatusBarColor() {
        if (!sAllowChangeStatusBarColor) {
            return;
        }
        // When called off the main thread, posts itself to the UI thread and returns.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    updateStatusBarColor();
                }
            });
            return;
        }
    }

    public static void updateStatusBarColor(final int statusBarColor) {
        // Targets the activity held in LeMainActivity.sInstance; when that is null the call does
        // nothing.
        final LeMainActivity activity = LeMainActivity.sInstance;
        if (activity != null) {
            updateStatusBarColor(activity, statusBarColor);
        }
    }

    public static void updateStatusBarColor(final Activity activity, final int statusBarColor) {
        // Re-posts with the same arguments when called off the main thread, since window flags and
        // views must be changed on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    updateStatusBarColor(activity, statusBarColor);
                }
            });
            return;
        }

        new StringBuilder().append("updateStatusBarColor ").append(Integer.toHexString(statusBarColor));
        if (sAllowChangeStatusBarColor) {
            sStatusBarColor = statusBarColor;
            // ZUK and Lenovo devices share one route, V23 first and then V21. Every other device,
            // including Samsung, MIUI and Meizu, only takes the V23 route.
            if (isZUKMachine()) {
                if (isDrawStatusBarV23()) {
                    setStatusBarColorForV23(activity, statusBarColor);
                } else if (isDrawStatusBarV21()) {
                    setStatusBarColorTransparentV21(activity);
                }
            } else if (isLenovoMachine()) {
                if (isDrawStatusBarV23()) {
                    setStatusBarColorForV23(activity, statusBarColor);
                } else if (isDrawStatusBarV21()) {
                    setStatusBarColorTransparentV21(activity);
                }
            } else {
                if (isDrawStatusBarV23()) {
                    setStatusBarColorForV23(activity, statusBarColor);
                }
            }
            // A gray value below 200 counts as a dark background and asks for light icons; e.g. a
            // gray value of 120 gives light icons. This runs after the bar setup, so wherever
            // setIconColor takes the V23 route it overwrites the LIGHT_STATUS_BAR bit chosen in
            // setStatusBarColorForV23.
            boolean grayColor = LeColorUtil.toGray(statusBarColor) < 200;
            setIconColor(activity, grayColor);
        }
    }

    private static void setStatusBarColorForV23(Activity activity, final int statusBarColor) {
        LeLog.e("updateStatusBarColor sStatusBarColor=" + statusBarColor);
        Window window = activity.getWindow();
        // Translucent status is cleared here and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added below;
        // both are needed for setStatusBarColor to apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int oldSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
        // Icon tint follows the theme: night forces light icons, a custom theme compares the gray
        // value of its average background color against 200, and any other theme gets dark icons.
        if (LeThemeManager.getInstance().isNightTheme()) {
            window.getDecorView().setSystemUiVisibility((oldSystemUiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (LeThemeManager.getInstance().isCustomTheme()) {
            oldSystemUiVisibility = oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (LeColorUtil.toGray(LeThemeManager.getInstance().getCurrentBgAvgColor()) < 200) {
                oldSystemUiVisibility = oldSystemUiVisibility & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                oldSystemUiVisibility = oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(oldSystemUiVisibility);
        } else {
            oldSystemUiVisibility = oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            oldSystemUiVisibility = oldSystemUiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            window.getDecorView().setSystemUiVisibility(oldSystemUiVisibility);
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The bar is left transparent rather than filled with statusBarColor, which is only logged
        // here. With LAYOUT_FULLSCREEN set, the app's own content shows through beneath the bar.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static void setStatusBarColorTransparentV21(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(flagTranslucentStatus);
        // Replaces every system UI flag with just these two, unlike the V23 path, which ORs into
        // the existing flags.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void dealStatusBarColorSpecial() {
        // Acts only while LeControlCenter reports full screen, and posts the retint to the UI
        // thread with a delay argument of 200.
        if (LeControlCenter.getInstance().isFullScreening()) {
            LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
                @Override
                public void runSafely() {
                    if (isDrawStatusBar()) {
                        // The dark theme and any non-default theme ask for light icons; only the
                        // default theme asks for dark ones.
                        if (LeThemeManager.getInstance().isDarkTheme()) {
                            setIconColor(LeMainActivity.sInstance, true);
                        } else if (LeThemeManager.getInstance().isDefaultTheme()) {
                            setIconColor(LeMainActivity.sInstance, false);
                        } else {
                            setIconColor(LeMainActivity.sInstance, true);
                        }
                    }

                }

            }, 200);
        }

    }

}
