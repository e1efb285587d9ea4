/*
 * Maps a document kind to its plugin package name by a fixed pattern: "pdf" yields
 * "plugin_pdf.apk". The kind is not checked, so null yields "plugin_null.apk".
 */
package com.lenovo.browser.plugin;

/** The plugin package file that views each kind of document. */
public class PluginFileUtils {
    private PluginFileUtils() {
    }

    public static class PluginFile {
        public final String type;
        public final String fileName;

        PluginFile(String type, String fileName) {
            this.type = type;
            this.fileName = fileName;
        }
    }

    public static PluginFile getPluginFile(String type) {
        return new PluginFile(type, "plugin_" + type + ".apk");
    }
}
