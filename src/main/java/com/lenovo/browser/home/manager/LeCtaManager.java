/*
 * When SP_ONLY_USE_BASE is on, asks the current explore fragment, if there is one, to change its
 * CTA dialog and returns true even with no fragment; otherwise it returns false and does nothing.
 */
package com.lenovo.browser.home.manager;

import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.home.LeExploreFrg;

public class LeCtaManager {


    public static boolean changeCtaDialog() {
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            LeExploreFrg ctaFunctionFrg = LeHomeManager.getInstance().getCurrentExplore();
            if (ctaFunctionFrg != null) {
                ctaFunctionFrg.changeCtaDialog();
            }
            return true;
        }
        return false;
    }
}
