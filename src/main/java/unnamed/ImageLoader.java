/*
 * Thin builder over Glide: with creates one loader per call, load records the URL, and into starts
 * the request. A RequestListener stores the DataSource in mSource before Glide delivers the bitmap
 * to the CustomTarget. The target then forwards start, success and failure to the
 * ImageLoadListener. mSource is the only state the two callbacks share.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/** Loads an image by URL (Glide) into an ImageLoadListener: ImageLoader.with(ctx).load(url).into(listener). */
public class ImageLoader {
    public enum ImageSource { MEMORY, DISK, NETWORK }

    private final Context mContext;
    private String mUrl;
    /**
     * Stays NETWORK until the request listener reports the actual source.
     */
    private ImageSource mSource = ImageSource.NETWORK;

    private ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        mUrl = url;
        return this;
    }

    public void into(final ImageLoadListener listener) {
        Glide.with(mContext).asBitmap().load(mUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false lets Glide continue to the target's onLoadFailed.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // MEMORY_CACHE maps to MEMORY and REMOTE to NETWORK. Every other source, such as
                // local data or either disk cache, maps to DISK.
                mSource = dataSource == DataSource.MEMORY_CACHE ? ImageSource.MEMORY
                        : dataSource == DataSource.REMOTE ? ImageSource.NETWORK : ImageSource.DISK;
                // Returning false lets Glide go on to call the target's onResourceReady; returning
                // true would stop delivery.
                return false;
            }
        }).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                listener.onPrepareLoad(placeholder);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // This runs after the listener's onResourceReady, so mSource already holds this
                // load's source.
                listener.onBitmapLoaded(resource, mSource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onBitmapFailed(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
