/*
 * Plain mutable holder that the caller fills; PluginManager reads its type for the message it
 * shows.
 */
package com.lenovo.browser.plugin;

import android.app.Activity;
import android.net.Uri;

/** A document handed to the viewer plugin: its kind ("pdf" or "office"), URI and MIME type. */
public class PluginInfo {
    public String type;
    public Activity activity;
    public Uri uri;
    public String mimeType;
}
