/*
 * Abstract per-view switches that the web core implements. Callers toggle context-menu entries,
 * viewport meta, clipboard access and darkening. User-agent metadata round-trips as a map through
 * one getter and one setter.
 */
package com.lenovo.webcore;

import java.util.Map;

/**
 * Web core settings beyond android.webkit.WebSettings, per web view.
 */
public abstract class LenovoSettings {
    public abstract void setAiMenuEnabled(boolean enabled);

    public abstract void setTranslateMenuEnabled(boolean enabled);

    public abstract void setViewportMetaEnabled(boolean enabled);

    public abstract void setAccessClipboardEnabled(boolean enabled);

    public abstract void setAlgorithmicDarkeningAllowed(boolean allowed);

    public abstract void setBackgroundColor(int color);

    public abstract void setWebSearchMenuEnabled(boolean enabled);

    public abstract Map<String, Object> getUserAgentMetadataMap();

    public abstract void setUserAgentMetadataFromMap(Map<String, Object> map);
}
