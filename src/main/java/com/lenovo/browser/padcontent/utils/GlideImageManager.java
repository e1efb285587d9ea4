/*
 * Loads images into ImageViews with Glide through a lazily created singleton, each method building
 * one request chain with its own mix of placeholder, error image, rounding, cross-fade and disk
 * caching. The home doodle path starts at displiayHomeDoodel, which picks the light or dark URL
 * from the current theme, sends URLs ending in "gif" to the GIF loader and others to the plain
 * loader, and shows a themed placeholder resource when a URL is missing. Both doodle loaders
 * attach the click handler only once the image is ready, so a doodle whose load fails gets no
 * handler from them. Glide.with(context) binds each request to the given context's lifecycle.
 */
package com.lenovo.browser.padcontent.utils;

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
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.model.LeHomeDoodleBean;
import com.lenovo.browser.minigame.LeGameRequsetListener;
import com.lenovo.browser.minigame.LeMiNiGameManager;
import com.lenovo.browser.minigame.gamehome.GameMainActivity;
import com.lenovo.browser.minigame.model.LeCheckGameStateBean;
import com.lenovo.browser.minigame.model.LeGameBean;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.LeThemeManager;
import com.lenovo.browser.utils.ResourcesUtils;

import java.io.File;

public class GlideImageManager {

    /**
     * Created on the first getInstance call; the class keeps no other state.
     */
    private static GlideImageManager mInstance;

    private GlideImageManager() {
    }

    /**
     * The second null check inside the lock stops a caller that waited on the lock from creating
     * another instance after the first caller has set it.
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
     * Cancels any pending Glide load for the view and releases the resource it showed, so a
     * recycled view does not later receive an old image.
     */
    public void clearImageView(Context context, ImageView view) {
        Glide.with(context)
                .clear(view);
    }

    /**
     * The radius is 6 scaled through LeUI.getDensityDimen. CenterCrop runs before RoundedCorners
     * so the corners are cut on the cropped frame, and the placeholder drawable is looked up by
     * resource name. DiskCacheStrategy.ALL keeps both the downloaded data and the transformed
     * result on disk.
     */
    public void displayBitmapWithRound(Context context, ImageView view, String url) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(LeUI.getDensityDimen(context, 6))))
                .transform(new CenterCrop(), new RoundedCorners(LeUI.getDensityDimen(context, 6)))
                .placeholder(ResourcesUtils.getDrawableByName(context, "ic_default_his"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Decodes the URL as an animated GIF and uses the same themed drawable as placeholder, error
     * image and fallback for a null URL. The cross-fade lasts 200 ms.
     */
    public void displayGif(Context context, ImageView image, LeHomeDoodleBean leHomeDoodleBean,
                           String url, String doodleStrategtName, boolean defaultTheme) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(200)
                .setCrossFadeEnabled(true)
                .build();

        Glide.with(context)
                .asGif()
                .load(url)
                .placeholder(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .error(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .fallback(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .transition(DrawableTransitionOptions.with(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<GifDrawable>() {
                    // Returning false lets Glide go on and show the error drawable; returning true
                    // would leave the view untouched.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // The click handler is attached here, so the doodle becomes clickable only
                    // once a GIF is actually shown. Returning false still lets Glide set the
                    // resource into the view.
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        setDoodleOnClick(image, leHomeDoodleBean, doodleStrategtName);
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * Same flow as the GIF doodle loader but decodes an ordinary Drawable and sets no placeholder,
     * only error and fallback images.
     */
    public void displayHomeDoodlePicture(Context context, ImageView image, LeHomeDoodleBean leHomeDoodleBean,
                                         String url, String doodleStrategtName, boolean defaultTheme) {

        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(200)
                .setCrossFadeEnabled(true)
                .build();

        Glide.with(context)
                .load(url)
                .error(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .fallback(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark)
                .transition(DrawableTransitionOptions.with(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    // False keeps Glide's default handling, which shows the error drawable.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        return false;
                    }

                    // Attaches the doodle click action only after a successful load, then returns
                    // false so Glide still displays the drawable.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        setDoodleOnClick(image, leHomeDoodleBean, doodleStrategtName);
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * Cross-fades in over 200 ms with full disk caching; there is no placeholder or error image,
     * so a failed load leaves the view empty.
     */
    public void displayHomePicture(Context context, ImageView view, String url) {

        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(200)
                .setCrossFadeEnabled(true)
                .build();

        Glide.with(context)
                .load(url)
                .transition(DrawableTransitionOptions.with(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * No disk cache strategy is set, so Glide's default caching applies.
     */
    public void displayPicture(Context context, ImageView view, String url, int placeholderId, int errorId) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholderId)
                .error(errorId)
                .into(view);
    }

    /**
     * cornerSize goes straight to RoundedCorners as a pixel radius, with no density scaling.
     */
    public void displayPictureCorner(Context context, ImageView view, String url, int placeholderId, int cornerSize) {
        RequestOptions options = RequestOptions
                .bitmapTransform(new RoundedCorners(cornerSize));

        Glide.with(context)
                .load(url)
                .apply(options)
                .placeholder(placeholderId)
                .into(view);
    }

    public void displayPictureDontAnimate(Context context, ImageView view, String url) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Crops the image to a circle. The thumbnail request loads the placeholder resource itself
     * with the same circle crop, so a round placeholder shows until the main image arrives.
     */
    public void displayPictureRadius(Context context, ImageView view, String url, int placeholderId, int cornerSize) {
        RequestOptions options = RequestOptions.circleCropTransform();
        options.placeholder(placeholderId);
        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(placeholderId).apply(RequestOptions.circleCropTransform());
        Glide.with(context)
                .load(url)
                .apply(options)
                .thumbnail(thumbnailRequest)
                .into(view);
    }

    /**
     * The corner radius is a fixed 15 pixels, not scaled by screen density.
     */
    public void displayPictureRound(Context context, ImageView view, String url) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(15)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Same center-crop plus density-scaled 6 radius as displayBitmapWithRound, without its
     * placeholder.
     */
    public void displayPictureWithRound(Context context, ImageView view, String url) {
        Glide.with(context)
                .load(url)
                .dontAnimate()
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(LeUI.getDensityDimen(context, 6))))
                .transform(new CenterCrop(), new RoundedCorners(LeUI.getDensityDimen(context, 6)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Both theme URLs must be non-empty; otherwise the themed placeholder resource is set directly
     * and Glide is not called. The default theme uses iconPathLight and any other theme uses
     * iconPathDark.
     */
    public void displiayHomeDoodel(Context context, ImageView view, LeHomeDoodleBean leHomeDoodleBean,
                                   String doodleStrategtName) {
        final boolean defaultTheme = LeThemeManager.getInstance().isDefaultTheme();
        if (TextUtils.isEmpty(leHomeDoodleBean.iconPathDark) || TextUtils.isEmpty(leHomeDoodleBean.iconPathLight)) {
            view.setImageResource(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
            return;
        }
        String url = defaultTheme ? leHomeDoodleBean.iconPathLight : leHomeDoodleBean.iconPathDark;
        if (!TextUtils.isEmpty(url) && url.contains(".") && context != null) {
            // The extension is the text after the last dot, e.g. "a/b/doodle.gif" gives "gif" and
            // goes to displayGif. A query string such as "doodle.gif?v=2" gives "gif?v=2" and is
            // loaded as a plain picture, and the match is case-sensitive.
            String extension = url.split("\\.")[url.split("\\.").length - 1];
            if ("gif".equals(extension)) {
                displayGif(context, view, leHomeDoodleBean, url, doodleStrategtName, defaultTheme);
            } else {
                displayHomeDoodlePicture(context, view, leHomeDoodleBean, url, doodleStrategtName, defaultTheme);
            }
        } else {
            // Reached when the URL has no dot or context is null; the placeholder is shown with no
            // click handler attached.
            view.setImageResource(defaultTheme ? R.drawable.home_doodle_placeholder : R.drawable.home_doodle_placeholder_dark);
        }
    }

    /**
     * Uses the same last-dot rule as the doodle loader: "x.gif" is true, "x.GIF" or "gif" with no
     * dot compare the whole tail and fail unless it is exactly "gif". A null url throws
     * NullPointerException from split.
     */
    public boolean isGif(String url) {
        String extension = url.split("\\.")[url.split("\\.").length - 1];
        if ("gif".equals(extension)) {
            return true;
        }
        return false;
    }

    /**
     * Bare load with Glide's default placeholder, transition and caching.
     */
    public void loadImage(Context context, ImageView view, String url) {
        Glide.with(context)
                .load(url)
                .into(view);
    }

    /**
     * downloadOnly fetches the original bytes into Glide's disk cache without decoding them, and
     * preload runs the request with no view. The caller's listener receives the cached File in
     * onResourceReady or the error in onLoadFailed.
     */
    public void saveImgToLocal(Context context, String url, RequestListener<File> listener) {
        Glide.with(context)
                .downloadOnly()
                .load(url)
                .listener(listener)
                .preload();
    }

    /**
     * Same as the URL overload but loads from a local file.
     */
    public void displayPictureDontAnimate(Context context, ImageView view, File file) {
        Glide.with(context)
                .load(file)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }


    public void displayPicture(Context context, ImageView view, String url) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Loads an app resource id without animation.
     */
    public void displayPictureDontAnimate(Context context, ImageView view, int resId) {
        Glide.with(context)
                .load(resId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Simpler GIF loader with no doodle click handling: no placeholder, and a fixed site-guide
     * icon on error.
     */
    public void displayGif(Context context, ImageView view, String url) {
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(200)
                .setCrossFadeEnabled(true)
                .build();
        Glide.with(context)
                .asGif()
                .load(url)
                .error(R.drawable.home_site_guide_ic)
                .transition(DrawableTransitionOptions.with(factory))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * A null bean leaves the view's existing click listener in place. jumpType 0 opens jumpLink in
     * the browser when it is non-empty, 1 opens the game home, and 2 checks the state of
     * jumpAppletId first; any other value only logs the click.
     */
    private void setDoodleOnClick(View view, LeHomeDoodleBean leHomeDoodleBean, String doodleStrategtName) {
        if (leHomeDoodleBean != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each jump goes through LeMainActivity.sInstance, so these launches depend on
                    // that static being set.
                    if (leHomeDoodleBean.jumpType == 0) {
                        if (!TextUtils.isEmpty(leHomeDoodleBean.jumpLink)) {
                            LeControlCenter.getInstance().goUrl(leHomeDoodleBean.jumpLink);
                        }
                    } else if (leHomeDoodleBean.jumpType == 1) {
                        GameMainActivity.launchGameActivity(LeMainActivity.sInstance);
                    } else if (leHomeDoodleBean.jumpType == 2) {
                        // The check is asynchronous: the statistic below is logged before its
                        // answer arrives, and any error opens the game home instead.
                        LeMiNiGameManager.getInstance().getCheckGameState(new LeGameRequsetListener() {
                            @Override
                            public void onError() {
                                GameMainActivity.launchGameActivity(LeMainActivity.sInstance);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                try {
                                    LeCheckGameStateBean bean = (LeCheckGameStateBean) data;
                                    LeGameBean leGameBean = bean.getData();
                                    // Only state 3 launches the specific mini game by app id and
                                    // name; a null game or any other state falls back to the game
                                    // home.
                                    if (leGameBean != null && leGameBean.getState() == 3) {
                                        GameMainActivity.launchMiniGame(LeMainActivity.sInstance, leGameBean.getAppId(), leGameBean.getAppName());
                                    } else {
                                        GameMainActivity.launchGameActivity(LeMainActivity.sInstance);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    GameMainActivity.launchGameActivity(LeMainActivity.sInstance);
                                }
                            }
                        }, leHomeDoodleBean.jumpAppletId);
                    }
                    // Logged on every click whatever the jump type, tagged with the doodle
                    // strategy name.
                    LeStatisticsManager.oneParamAndLabelStatistics("doodle_click", "click", "log", "ploy", doodleStrategtName);
                }
            });
        }
    }
}
