/*
 * Wraps LeFileHelper.getFromAsset so callers receive an empty string instead of null and need no
 * null check.
 */
package unnamed;

import android.content.Context;

import com.lenovo.browser.core.data.LeFileHelper;

/** Reads a text file of the app's assets ("" when it is missing). */
public class AssetReader {

    public static String readAsset(Context context, String name) {
        String content = LeFileHelper.getFromAsset(context, name);
        return content == null ? "" : content;
    }
}
