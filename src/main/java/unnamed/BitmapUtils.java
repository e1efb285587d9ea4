/*
 * Static-only bitmap helpers; the private constructor keeps the class from being instantiated.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap helpers. */
public class BitmapUtils {
    private BitmapUtils() {
    }

    /** Decodes the image file at path; null when there is none or it is no image. */
    public static Bitmap loadBitmap(String path) {
        // A null path short-circuits, so decodeFile is never called with null.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
