/*
 * Wraps Glide image requests behind a lazily created singleton. Each public method builds one
 * request from a context, a source and some options, then sends it to an ImageView or, for
 * downloads, to a preload with no view. The home doodle path starts at displiayHomeDoodel, which
 * picks the GIF or the static route from the url's last dot-separated part. Both routes fall back
 * to a placeholder drawable chosen by whether the default theme is active. A doodle becomes
 * clickable only after its image has loaded, because the click listener is attached from
 * onResourceReady.
 */
package com.lenovo.browser.home.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;

import java.io.File;

public class GlideImageManager {

    /**
     * Created on the first getInstance call and the only state the class holds.
     */
    private static GlideImageManager mInstance;

    /**
     * The outer null check skips the lock once the instance exists; the inner check stops two
     * threads that both passed the outer check from each building an instance.
     */
    public static GlideImageManager getInstance() {
        if (mInstance == null) {
            synchronized (GlideImageManager.class) {
                if (mInstance == null) {
                    mInstance = new GlideImageManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private GlideImageManager() {

    }

    public void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The placeholder shows while the url loads, and the error drawable replaces it if the load
     * fails.
     */
    public void displayPicture(Context context, ImageView imageView, String url, int placeholderId, int errorIdid) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url).placeholder(placeholderId);
        RequestBuilder<Drawable> requestBuilder2 = requestBuilder.error(errorIdid);
        requestBuilder2.into(imageView);
    }

    /**
     * downloadOnly fetches the source into Glide's disk cache without decoding it for display, and
     * the listener receives the cached File. preload() starts the request with no view target.
     */
    public void saveImgToLocal(Context context, String url, RequestListener<File> listener) {
        Glide.with(context).downloadOnly().load(url).listener(listener).preload();
    }

    /**
     * The url image is circle-cropped. The thumbnail request loads the placeholder resource with
     * the same crop, so the view shows a round placeholder until the full image arrives.
     */
    public void displayPictureCorner(Context context, ImageView imageView, String url, int placeholderId, int errorId) {
            RequestOptions options = RequestOptions.circleCropTransform();
            options.placeholder(placeholderId);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                    .load(placeholderId).apply(RequestOptions.circleCropTransform());
            //如果有缩略图则加载
            Glide.with(context).load(url).apply(options).thumbnail(thumbnailRequest).into(imageView);
    }

    /**
     * dontAnimate drops the fade so the image appears at once, and DiskCacheStrategy.ALL caches
     * both the source data and the transformed result. The two overloads below do the same for a
     * resource id and a url.
     */
    public void displayPictureDontAnimate(Context context, ImageView imageView, File imageFile) {
        Glide.with(context).load(imageFile).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public void displayPictureDontAnimate(Context context, ImageView imageView, int imageId) {
        Glide.with(context).load(imageId).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public void displayPictureDontAnimate(Context context, ImageView imageView, String url) {
        Glide
                .with(context)
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }


    /**
     * The image is center-cropped to the view and then given rounded corners, with the radius from
     * LeUI.getDensityDimen(context, 6).
     */
    public void displayPictureRound(Context context, ImageView imageView, String url) {
        Glide
                .with(context)
                .load(url)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(LeUI.getDensityDimen(context, 6))))
                .transform(new CenterCrop(), new RoundedCorners(LeUI.getDensityDimen(context, 6)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 显示首页涂鸦
     */
    public void displiayHomeDoodel(Context context, ImageView imageView, String goUrl, String strategyName, String url) {
        // The theme is read once and passed down, so the placeholder, error and fallback drawables
        // all use the same light or dark variant.
        boolean isDefaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        // A null or empty url, or one with no dot, never reaches Glide; the themed placeholder is
        // set directly and no click listener is added.
        if (!TextUtils.isEmpty(url) && url.contains(".")) {
            String[] s = url.split("\\.");
            // The url is split on a literal dot. For example, "host/a.gif" gives "gif" and takes
            // the GIF route, while "a.GIF" gives "GIF" and "a.gif?x=1" gives "gif?x=1", so both of
            // those take the static route.
            if ("gif".equals(s[s.length - 1])) {
                displayGif(context, imageView, goUrl, strategyName, url, isDefaultTheme);
            } else {
                displayHomeDoodlePicture(context, imageView, goUrl, strategyName, url, isDefaultTheme);
            }
        } else {
            imageView.setImageResource(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
        }
    }

    /**
     * With an empty goUrl no listener is set. Otherwise a tap opens goUrl through LeControlCenter
     * and records a "doodle_click" statistic labelled with strategyName.
     */
    private void setDoodleOnClick(final ImageView imageView, final String goUrl, final String strategyName) {
        if (!TextUtils.isEmpty(goUrl)) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LeControlCenter.getInstance().goUrl(goUrl);
                    LeStatisticsManager.oneParamAndLabelStatistics("doodle_click",
                            "click", "log", "ploy", strategyName);
                }
            });
        }
    }


    /**
     * 显示首页gif
     */
    public void displayGif(Context context, final ImageView imageView, final String goUrl, final String strategyName, String url, boolean isDefaultTheme) {

        // A 200 ms cross-fade; setCrossFadeEnabled(true) fades the placeholder out while the GIF
        // fades in.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build();
        // asGif makes Glide decode the result as a GifDrawable, which is why the listener is typed
        // on GifDrawable.
        Glide.with(context)
                .asGif()
                .load(url)
                .placeholder(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .error(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .fallback(!isDefaultTheme ? R.drawable.home_doodle_placeholder_dark : R.drawable.home_doodle_placeholder)
                .transition(DrawableTransitionOptions.with(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        setDoodleOnClick(imageView, goUrl, strategyName);
                        // Returning false lets Glide still set the GIF on the view and run the
                        // transition; this only adds the click handler.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 显示首页png、jpg
     */
    public void displayHomeDoodlePicture(Context context, final ImageView imageView, final String goUrl, final String strategyName, String url, boolean isDefaultTheme) {

        // Same 200 ms cross-fade as the GIF route.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build();
        // Unlike the GIF route, no placeholder is requested, so the themed drawable appears only
        // on failure or fallback.
        Glide.with(context)
                .load(url)
                .error(isDefaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .fallback(!isDefaultTheme ? R.drawable.home_doodle_placeholder_dark : R.drawable.home_doodle_placeholder)
                .transition(DrawableTransitionOptions.with(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        setDoodleOnClick(imageView, goUrl, strategyName);
                        // Returning false leaves display and transition to Glide after the click
                        // handler is attached.
                        return false;
                    }
                })
                .into(imageView);
    }

}
