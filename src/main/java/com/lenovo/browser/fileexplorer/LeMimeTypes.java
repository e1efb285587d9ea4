package com.lenovo.browser.fileexplorer;

import com.lenovo.webkit.LeMimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class LeMimeTypes {
    private Map<String, String> mMimeTypes = new HashMap<>();
    private Map<String, Integer> mIcons = new HashMap<>();

    public int getIcon(String mimeType) {
        Integer value = mIcons.get(mimeType);
        // A MIME type with no registered icon gives 0.
        return value == null ? 0 : value;
    }

    public String getMimeType(String path) {
        String ext = LeFileExplorerUtils.getExtension(path);
        if (ext.length() > 0) {
            String mimeType = LeMimeTypeMap.getMimeTypeFromExtension(ext.substring(1));
            if (mimeType != null) {
                return mimeType;
            }
        }
        // Keys are stored as given but looked up lowercased, so only lowercase keys can match
        // here.
        String value = mMimeTypes.get(ext.toLowerCase());
        return value == null ? "*/*" : value;
    }

    public void put(String key, String value, int reid) {
        put(key, value);
        mIcons.put(value, reid);
    }

    public void put(String key, String value) {
        value = value.toLowerCase();
        mMimeTypes.put(key, value);
    }
}
