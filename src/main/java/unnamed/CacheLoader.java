/*
 * Adapts LeLocalLoader to a subclass callback. The caller starts a read with load, and each text
 * the base reports through onCacheLoaded is forwarded to onLoaded.
 */
package unnamed;

import com.lenovo.browser.core.data.LeLocalLoader;

/**
 * Reads a cached text file (or, when it is missing, the asset copy) on a background thread and
 * hands the text to onLoaded; nothing is handed on when neither exists.
 */
public abstract class CacheLoader extends LeLocalLoader {

    public CacheLoader(String filePath, String assetName) {
        super(filePath, assetName);
    }

    /** The priority is a hint of the older API; reading runs at the default background priority. */
    public void load(int priority) {
        load();
    }

    @Override
    protected void onCacheLoaded(String content, boolean isInternalContent) {
        // The isInternalContent flag is dropped here. A subclass therefore cannot tell cached text
        // from the asset copy, and notChanged is always false.
        onLoaded(content, false);
    }

    /** notChanged: whether the text is the one handed on before (never, as each load reads anew). */
    protected abstract void onLoaded(String data, boolean notChanged);
}
