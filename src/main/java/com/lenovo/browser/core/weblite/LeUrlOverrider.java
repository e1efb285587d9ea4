package com.lenovo.browser.core.weblite;

/** Takes over the loading of some addresses (registered with the explore managers). */
public interface LeUrlOverrider {
    /** True when the address was handled here and must not be loaded. */
    boolean override(String url);
}
