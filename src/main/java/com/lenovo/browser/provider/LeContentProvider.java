/*
 * Base class for the modules that share one provider authority. Subclasses must supply the module
 * key and the four data operations, while getType is optional.
 */
package com.lenovo.browser.provider;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One module behind LeBrowserProvider. Requests for content://<authority>/<module>/<path> reach
 * the registered providers whose getModuleInfo() equals <module>, with <path> as uri. A negative
 * count, an id below -1, or a null cursor/type means "not answered", and the next provider is
 * asked.
 */
public abstract class LeContentProvider {

    public abstract String getModuleInfo();

    public String getType(String uri) {
        // Returns null by default, so a module that does not override getType leaves the type to
        // the next provider.
        return null;
    }

    public abstract int delete(String uri, String selection, String[] selectionArgs);

    public abstract long insert(String uri, ContentValues values);

    public abstract Cursor query(String uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder);

    public abstract int update(String uri, ContentValues values, String selection,
            String[] selectionArgs);
}
