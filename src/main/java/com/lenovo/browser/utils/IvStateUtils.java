/*
 * Chooses drawable resources and the enabled flag for toolbar ImageViews and the floating menu
 * view, based on the theme reported by LeThemeManager and on flags passed in by the caller. Each
 * method is a stateless static call. Where a detect-mode, force-detect, focus or non-empty-tabs
 * flag is involved, it usually forces a dark variant before the theme is consulted. Otherwise the
 * default theme gets the light drawable and any other theme gets the dark one. Nothing here
 * listens for changes, so callers must call these methods again after a theme or state change.
 */
package com.lenovo.browser.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.browser.R;
import com.lenovo.browser.core.utils.LeMachineHelper;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.manager.LePadHomeViewManager;
import com.lenovo.browser.padcontent.LePadFloatView;
import com.lenovo.browser.theme.LeThemeManager;

public class IvStateUtils {

    /**
     * Sets the enabled back icon; detect mode forces the dark variant whatever the theme. It pairs
     * with setBackIvDisabled, and each sets the enabled flag to match its drawable, so use them
     * together when toggling.
     */
    public static void setBackIv(ImageView ivBack,boolean isDetectMode) {
        if (isDetectMode){
            ivBack.setImageResource(R.drawable.pad_back_dark);
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                ivBack.setImageResource(R.drawable.pad_back);
            } else {
                ivBack.setImageResource(R.drawable.pad_back_dark);
            }
        }
        ivBack.setEnabled(true);
    }

    /**
     * Mirror of setBackIv that uses the disabled drawables and clears the enabled flag.
     */
    public static void setBackIvDisabled(ImageView ivBack,boolean isDetectMode) {
        if (isDetectMode){
            ivBack.setImageResource(R.drawable.pad_back_disabled_dark);
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                ivBack.setImageResource(R.drawable.pad_back_disabled);
            } else {
                ivBack.setImageResource(R.drawable.pad_back_disabled_dark);
            }
        }
        ivBack.setEnabled(false);
    }

    /**
     * Only in the default theme does the home background state matter: when getPadHomeBgState() is
     * true the dark icon is used, so default theme plus true gives pad_collect_dark. A non-default
     * theme gives pad_collect_dark in every case. The context argument is not read.
     */
    public static void setCollectIv(Context context, ImageView ivCollect) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            if (LePadHomeViewManager.getInstance().getPadHomeBgState()){
                ivCollect.setImageResource(R.drawable.pad_collect_dark);
            } else {
                ivCollect.setImageResource(R.drawable.pad_collect);
            }
        } else {
            ivCollect.setImageResource(R.drawable.pad_collect_dark);
        }
    }

    /**
     * The already-collected icon is chosen by theme alone, unlike setCollectIv, which also looks
     * at the home background state. Context is unused.
     */
    public static void setCollectIvAlready(Context context, ImageView ivCollect) {
        if (LeThemeManager.getInstance().isDefaultTheme()) {
            ivCollect.setImageResource(R.drawable.pad_already_collect);
        } else {
            ivCollect.setImageResource(R.drawable.pad_already_collect_dark);
        }

    }

    /**
     * Sets the resting background of the floating menu, and setFloatMenuShow swaps in the shown
     * one. Neither method checks the view for null.
     */
    public static void setFloatMenu(Context context, LePadFloatView le_float_menu) {
        le_float_menu.setBackgroundResource(R.drawable.pad_float_menu);
    }

    public static void setFloatMenuShow(Context context, LePadFloatView le_float_menu) {
        le_float_menu.setBackgroundResource(R.drawable.pad_float_menu_show);
    }

    /**
     * Makes the floating menu visible unless PC mode is on, the view is null, or SP_ONLY_USE_BASE
     * is true. In those cases visibility is left as it was, since this method never hides the
     * view. isPCMode() is evaluated before the null test.
     */
    public static void setFloatVisible(LePadFloatView le_float_menu) {
        if (LeMachineHelper.isPCMode()
                || le_float_menu == null
                || LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()){
        }else {
            le_float_menu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same scheme as setBackIv, applied to the forward button.
     */
    public static void setForwardIv(ImageView ivForward,boolean isDetectMode) {
        if (isDetectMode){
            ivForward.setImageResource(R.drawable.pad_forward_dark);
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                ivForward.setImageResource(R.drawable.pad_forward);
            } else {
                ivForward.setImageResource(R.drawable.pad_forward_dark);
            }
        }
        ivForward.setEnabled(true);
    }

    /**
     * Same scheme as setBackIvDisabled, applied to the forward button.
     */
    public static void setForwardIvDisabled(ImageView ivForward,boolean isDetectMode) {
        if (isDetectMode){
            ivForward.setImageResource(R.drawable.pad_forward_disabled_dark);
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                ivForward.setImageResource(R.drawable.pad_forward_disabled);
            } else {
                ivForward.setImageResource(R.drawable.pad_forward_disabled_dark);
            }
        }
        ivForward.setEnabled(false);
    }

    /**
     * Focus overrides the theme: when isFocus is true a dark drawable is used, and isForceDetect
     * only chooses the unforce variant. Without focus, isForceDetect chooses the unforce family
     * and the theme chooses light or dark. For example, isFocus false, isForceDetect true and the
     * default theme give pad_home_unforce. A null button is skipped, but the theme is still
     * queried first.
     */
    public static void setHomeIvState(boolean isForceDetect,ImageView btnHome,boolean isFocus) {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (btnHome != null) {
            int id;
            if (isFocus) {
                if (isForceDetect){
                    id =R.drawable.pad_home_unforce_dark;
                } else {
                    id =R.drawable.pad_home_dark;
                }
            } else {
                if (isForceDetect) {
                    if (isDefaultTheme) {
                        id =R.drawable.pad_home_unforce;
                    } else {
                        id =R.drawable.pad_home_unforce_dark;
                    }
                } else {
                    if (isDefaultTheme) {
                        id =R.drawable.pad_home;
                    } else {
                        id =R.drawable.pad_home_dark;
                    }
                }
            }
            btnHome.setImageResource(id);
        }
    }

    /**
     * notEmptyTabs works like focus in setHomeIvState: when it is true, only dark drawables are
     * used. isTouch chooses the disable variant and also clears the enabled flag. For example,
     * notEmptyTabs false, isTouch true and the default theme give main_ss_disable on a disabled
     * view.
     */
    public static void setMainSSIvState(ImageView mainSS, boolean isTouch, boolean notEmptyTabs) {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (mainSS != null) {
            int id;
            if (notEmptyTabs) {
                if (isTouch){
                    id =R.drawable.main_ss_disable_dark;
                } else {
                    id =R.drawable.main_ss_dark;
                }
            } else {
                if (!isTouch) {
                    if (isDefaultTheme) {
                        id =R.drawable.main_ss;
                    } else {
                        id =R.drawable.main_ss_dark;
                    }
                } else {
                    if (isDefaultTheme) {
                        id =R.drawable.main_ss_disable;
                    } else {
                        id =R.drawable.main_ss_disable_dark;
                    }
                }
            }
            mainSS.setImageResource(id);
            mainSS.setEnabled(!isTouch);
        }
    }

    /**
     * Same decision table as setHomeIvState, applied to the refresh drawables. The enabled flag is
     * left untouched.
     */
    public static void setReloadIvState(boolean isForceDetect,ImageView reloadButton,boolean isFocus) {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (reloadButton != null) {
            int id;
            if (isFocus) {
                if (isForceDetect){
                    id =R.drawable.pad_refresh_unforce_dark;
                } else {
                    id =R.drawable.pad_refresh_dark;
                }
            } else {
                if (isForceDetect) {
                    if (isDefaultTheme) {
                        id =R.drawable.pad_refresh_unforce;
                    } else {
                        id =R.drawable.pad_refresh_unforce_dark;
                    }
                } else {
                    if (isDefaultTheme) {
                        id =R.drawable.pad_refresh;
                    } else {
                        id =R.drawable.pad_refresh_dark;
                    }
                }

            }
            reloadButton.setImageResource(id);
        }
    }

    /**
     * There is only an enabled form: the icon is always re-enabled, and no method in this class
     * sets it to disabled.
     */
    public static void setRevocationIv(ImageView ivRevocation,boolean isDetectMode) {
        if (isDetectMode){
            ivRevocation.setImageResource(R.drawable.pad_revocation_dark);
        } else {
            if (LeThemeManager.getInstance().isDefaultTheme()) {
                ivRevocation.setImageResource(R.drawable.pad_revocation);
            } else {
                ivRevocation.setImageResource(R.drawable.pad_revocation_dark);
            }
        }
        ivRevocation.setEnabled(true);
    }

    /**
     * A true isEnabled selects the unforce drawables and a false one selects the plain share
     * drawables. Force-detect ignores the theme and picks dark only. The button's enabled flag is
     * not changed.
     */
    public static void setShareIvState(boolean isPrivateMode,boolean isHomeTab, String title,boolean isForceDetect, ImageView btnShare) {
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        // Precedence groups this as isEmpty(title) || (isPrivateMode || isHomeTab). A non-empty
        // title on an ordinary, non-private tab yields false, which gives pad_share in the default
        // theme.
        boolean isEnabled = (TextUtils.isEmpty(title) || (isPrivateMode || isHomeTab) ? true : false);
        if (btnShare != null) {
            int id;
            if (isForceDetect) {
                if (!isEnabled) {
                    id =R.drawable.pad_share_dark;
                } else {
                    id =R.drawable.pad_share_unforce_dark;
                }
            } else {
                if (!isEnabled) {
                    if (isDefaultTheme){
                        id =R.drawable.pad_share;
                    }else{
                        id =R.drawable.pad_share_dark;
                    }
                } else {
                    if (isDefaultTheme){
                        id =R.drawable.pad_share_unforce;
                    } else {
                        id =R.drawable.pad_share_unforce_dark;
                    }

                }
            }
            btnShare.setImageResource(id);
        }
    }
}
