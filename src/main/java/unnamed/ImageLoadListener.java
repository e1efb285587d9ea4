/*
 * Callback contract for ImageLoader.into. onPrepareLoad fires at the start, then either
 * onBitmapLoaded (with the bitmap's source) or onBitmapFailed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Receives an image loaded by ImageLoader (main thread). */
public interface ImageLoadListener {
    void onBitmapLoaded(Bitmap bitmap, ImageLoader.ImageSource imageSource);

    void onBitmapFailed(Drawable drawable);

    void onPrepareLoad(Drawable drawable);
}
