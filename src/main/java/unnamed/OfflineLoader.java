/*
 * Adds no behaviour: the constructor arguments pass straight to WebliteLoader, with path used as
 * its cache folder.
 */
package unnamed;

import android.content.Context;

/** A WebliteLoader whose offline copies live in the given folder. */
public class OfflineLoader extends WebliteLoader {
    public OfflineLoader(Context context, String path, String url) {
        super(context, path, url);
    }
}
