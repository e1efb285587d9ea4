/*
 * Shows a card of up to five website shortcuts, each a row with a label and an icon, plus a search
 * button; tapping a row opens its link in BrowserActivity. The site list is read as a JSON string
 * from a content provider call and parsed into mSiteList. refershView then fills the slots by
 * index, or shows five built-in shortcuts when the list is empty. The list is reloaded when the
 * search button is tapped and when a left-screen show broadcast reaches the receiver that is
 * registered while the card is attached. Views are bound in onFinishInflate, and the refresh
 * methods return early until that has happened, because they check ll_0 for null.
 */
package com.syteza.browser.slablaunchercard;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.core.ui.LeUI;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.syteza.browser.LauncherContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class websiteCard extends FrameLayout {


    /**
     * Five slot rows, labels and icons, bound by index: slot i shows mSiteList entry i, so entries
     * past index 4 are never shown.
     */
    private LinearLayout ll_0;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private ImageView iv_0;
    private ImageView iv_1;
    private ImageView iv_2;
    private ImageView iv_3;
    private ImageView iv_4;
    private ImageView iv_search;
    /**
     * Filled only by readCacheHomeSite. The row click listeners read it by index at tap time, so a
     * tap opens whatever the list holds at that moment, not what it held when the row was drawn.
     */
    private List<LeWebsiteBean> mSiteList = new ArrayList<>();

    /**
     * Non-null only while registered; onDetachedFromWindow sets it back to null so the next attach
     * registers a new receiver.
     */
    private cardReceiver leftScreenStatusReceiver = null;

    /**
     * Created once and kept across detach and attach, then handed to each new receiver.
     */
    private cardReceiver.launcherLeftScreenListener websiteListener = null;

    public websiteCard(@NonNull Context context) {
        super(context);
    }

    public websiteCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public websiteCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Builds a rounded tile with a centered letter. A white rounded rect sets the shape, then
     * SRC_IN draws the source bitmap only where that shape is opaque, which clips the corners. The
     * text is drawn with the same white paint, still in SRC_IN mode. Radius is 16 dp and font size
     * 15 dp; at density 3 these are 48 px and 45 px. On any exception the untouched input bitmap
     * is returned.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, String word, Context context) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect dst_rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float roundPx = Math.round(16 * metrics.density);
            paint.setAntiAlias(true);
            // Clears the new bitmap to fully transparent so the corners stay clear after clipping.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            float fontSize = Math.round(15 * metrics.density);
            paint.setTextSize(fontSize);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            Rect src_rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            canvas.drawBitmap(bitmap, src_rect, dst_rect, paint);

            Paint.FontMetrics fontMetric = paint.getFontMetrics();
            float textWidth = paint.measureText(word);

            // draw the first character centered on the icon
            canvas.drawText(word, bitmap.getWidth() / 2 - textWidth / 2, bitmap.getHeight() / 2 - fontMetric.descent + (fontMetric.bottom - fontMetric.top) / 2, paint);

            return output;
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Called once the layout's children are inflated, because findViewById needs them. Any
     * exception is swallowed, so fields not yet bound stay null.
     */
    private void initView() {
        try {
            iv_search = findViewById(R.id.slab_website_iv_web_search);
            iv_search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the search screen first, then reloads and redraws the list so the card
                    // is current when the user returns.
                    startLocalActivity("com.syteza.browser.card.search");
                    // show url list
                    readCacheHomeSite();
                    refershView();
                }
            });

            ll_0 = findViewById(R.id.slab_website_ll_one);
            ll_1 = findViewById(R.id.slab_website_ll_two);
            ll_2 = findViewById(R.id.slab_website_ll_three);
            ll_3 = findViewById(R.id.slab_website_ll_four);
            ll_4 = findViewById(R.id.slab_website_ll_five);

            tv_0 = findViewById(R.id.slab_website_tv_one);
            tv_1 = findViewById(R.id.slab_website_tv_two);
            tv_2 = findViewById(R.id.slab_website_tv_three);
            tv_3 = findViewById(R.id.slab_website_tv_four);
            tv_4 = findViewById(R.id.slab_website_tv_five);

            iv_0 = findViewById(R.id.slab_website_iv_one);
            iv_1 = findViewById(R.id.slab_website_iv_two);
            iv_2 = findViewById(R.id.slab_website_iv_three);
            iv_3 = findViewById(R.id.slab_website_iv_four);
            iv_4 = findViewById(R.id.slab_website_iv_five);
            // mSiteList is still empty on this first pass, so the card shows the built-in
            // shortcuts until a reload succeeds.
            refershView();
        } catch (Exception e) {
        }
    }

    /**
     * Two paths for an icon. If the site has no icon URL, it builds a solid square (side from
     * LeUI.getDensityDimen(context, 45)) in the site color, or #4BD7F5 when no color is set, and
     * turns it into a rounded tile showing the first character of the name. Otherwise Glide loads
     * the URL, center-crops it and rounds it with the website_card_icon_conner dimension. Nothing
     * happens when context is null.
     */
    private void loadImage(final Context context, final LeWebsiteBean info, final ImageView iconView) {
        if (context != null) {
            if (TextUtils.isEmpty(info.icon)) {
                Bitmap bitmap = Bitmap.createBitmap(LeUI.getDensityDimen(context, 45), LeUI.getDensityDimen(context, 45), Bitmap.Config.ARGB_8888);
                String bgRes = info.bgRes;
                bitmap.eraseColor(Color.parseColor(TextUtils.isEmpty(bgRes) ? "#4BD7F5" : bgRes));
                bitmap = getRoundedCornerBitmap(bitmap, info.name.substring(0, 1), context);
                iconView.setImageBitmap(bitmap);
            } else {
                int bitmapIconConner = context.getResources().getDimensionPixelSize(com.lenovo.browser.R.dimen.website_card_icon_conner);
                // Uses the context from LauncherContextUtil for Glide when there is one, and falls
                // back to the view's own context.
                final Context glideContext = LauncherContextUtil.getContext();

                Glide.with(glideContext != null ? glideContext : context)
                        .load(info.icon)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(bitmapIconConner)))
                        .transform(new CenterCrop(), new RoundedCorners(bitmapIconConner))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                // getContext() here belongs to the card view, not the target. The
                                // default icon replaces whatever the slot showed.
                                BitmapDrawable mdable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.home_icon_default);
                                if (mdable != null) {
                                    iconView.setImageDrawable(mdable);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                BitmapDrawable mdable = (BitmapDrawable) resource;
                                if (mdable != null && mdable.getBitmap() != null) {
                                    iconView.setImageDrawable(mdable);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Calls the provider method "websitelist" and reads the bundle key "siteString", a JSON array
     * of objects. Each object needs "icon", "name" and "link" and may have "color". A null bundle
     * leaves mSiteList as it was. An empty string clears the list and shows the built-in
     * shortcuts.
     */
    private void readCacheHomeSite() {
        try {
            Uri CONTENT_URI_DATA = Uri.parse("content://com.syteza.browser.card.settings/method");
            BaseBundle siteBundle = getContext().getContentResolver().call(CONTENT_URI_DATA, "websitelist", null, null);
            if (siteBundle != null) {
                String jsSite = siteBundle.getString("siteString");
                if (!TextUtils.isEmpty(jsSite)) {
                    try {
                        if (mSiteList != null) {
                            // The list is cleared before parsing, so a successful read replaces
                            // the old entries and never appends to them.
                            mSiteList.clear();
                        }
                        JSONArray array = new JSONArray(jsSite);
                        int count = array.length();
                        if (count > 0) {
                            for (int i = 0; i < count; i++) {
                                JSONObject obj = array.getJSONObject(i);
                                LeWebsiteBean siteinfo = new LeWebsiteBean();
                                // getString throws if a key is missing. The catch below then
                                // empties the whole list, including entries already parsed, so one
                                // bad element makes the next refresh show the defaults.
                                siteinfo.icon = obj.getString("icon");
                                siteinfo.name = obj.getString("name");
                                siteinfo.link = obj.getString("link");
                                if (obj.has("color")) {
                                    // The stored color is later passed to Color.parseColor when
                                    // the tile is built, and only when the site has no icon URL.
                                    siteinfo.bgRes = obj.getString("color");
                                    Log.i("CARD", "has color" + siteinfo.bgRes);
                                }
                                mSiteList.add(siteinfo);
                            }
                        }
                    } catch (Exception e) {
                        if (mSiteList != null) {
                            mSiteList.clear();
                        }
                    }
                } else {
                    if (mSiteList != null) {
                        mSiteList.clear();
                    }
                    setDefauleView();
                }
            }
        } catch (Exception e) {
            // Provider or resolver failures are logged and leave mSiteList unchanged.
            Log.i("CARD", "readCacheHomeSite exception=" + e.toString());
        }
    }

    /**
     * Does nothing before the views are bound. An empty list shows the defaults. Otherwise all
     * five slots are first hidden, with their listeners and icons reset, and then slots 0 to
     * count-1 are filled. For example, with 3 sites, slots 0 to 2 become visible and slots 3 and 4
     * stay INVISIBLE, so they still take up layout space.
     */
    private void refershView() {
        if (ll_0 == null)
            return;
        if (mSiteList == null || mSiteList.size() == 0) {
            setDefauleView();
            return;
        }
        int count = mSiteList.size();
        // Resetting first keeps slots from an earlier, longer list from staying visible or
        // clickable.
        setDefaultVisible(View.INVISIBLE);
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                tv_0.setText(mSiteList.get(0).name);
                loadImage(getContext(), mSiteList.get(0), iv_0);
                ll_0.setVisibility(View.VISIBLE);
                ll_0.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startIconAction(mSiteList.get(0).link, mSiteList.get(0).name);
                    }
                });
            }
            if (i == 1) {
                tv_1.setText(mSiteList.get(1).name);
                loadImage(getContext(), mSiteList.get(1), iv_1);
                ll_1.setVisibility(View.VISIBLE);
                ll_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startIconAction(mSiteList.get(1).link, mSiteList.get(1).name);
                    }
                });
            }
            if (i == 2) {
                tv_2.setText(mSiteList.get(2).name);
                loadImage(getContext(), mSiteList.get(2), iv_2);
                ll_2.setVisibility(View.VISIBLE);
                ll_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startIconAction(mSiteList.get(2).link, mSiteList.get(2).name);
                    }
                });
            }
            if (i == 3) {
                tv_3.setText(mSiteList.get(3).name);
                loadImage(getContext(), mSiteList.get(3), iv_3);
                ll_3.setVisibility(View.VISIBLE);
                ll_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startIconAction(mSiteList.get(3).link, mSiteList.get(3).name);
                    }
                });
            }
            if (i == 4) {
                tv_4.setText(mSiteList.get(4).name);
                loadImage(getContext(), mSiteList.get(4), iv_4);
                ll_4.setVisibility(View.VISIBLE);
                ll_4.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startIconAction(mSiteList.get(4).link, mSiteList.get(4).name);
                    }
                });
            }
        }

    }

    /**
     * Shows all five slots with fixed labels, icons and links. It calls setDefaultVisible first,
     * so each slot's listener and icon are cleared and then set again here.
     */
    private void setDefauleView() {
        if (ll_0 == null)
            return;
        setDefaultVisible(View.VISIBLE);
        String tem = "百度";
        tv_0.setText(tem);
        iv_0.setImageDrawable(getContext().getResources().getDrawable(R.drawable.widget_icon_baidu));

        ll_0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startIconAction("https://www.baidu.com/?tn=YOUR_BAIDU_TN", "百度");
            }
        });

        tv_1.setText("哔哩哔哩");
        iv_1.setImageDrawable(getContext().getResources().getDrawable(R.drawable.widget_icon_bilibili));
        ll_1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startIconAction("https://www.bilibili.com/", "哔哩哔哩");
            }
        });
        tv_2.setText("腾讯视频");
        iv_2.setImageDrawable(getContext().getResources().getDrawable(R.drawable.widget_icon_vqq));
        ll_2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startIconAction("https://v.qq.com/", "腾讯视频");
            }
        });
        tv_3.setText("新浪微博");
        iv_3.setImageDrawable(getContext().getResources().getDrawable(R.drawable.widget_icon_weibo));
        ll_3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startIconAction("https://weibo.com", "新浪微博");
            }
        });
        tv_4.setText("贴吧");
        iv_4.setImageDrawable(getContext().getResources().getDrawable(R.drawable.widget_icon_tieba));
        ll_4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startIconAction("https://tieba.baidu.com/", "贴吧");
            }
        });
    }

    /**
     * Applies the visibility to all five rows, removes their click listeners and puts the default
     * icon in each slot. It needs the slot views to be bound; both callers check ll_0 first.
     */
    private void setDefaultVisible(int visibility) {
        ll_0.setVisibility(visibility);
        ll_1.setVisibility(visibility);
        ll_2.setVisibility(visibility);
        ll_3.setVisibility(visibility);
        ll_4.setVisibility(visibility);
        ll_0.setOnClickListener(null);
        ll_1.setOnClickListener(null);
        ll_2.setOnClickListener(null);
        ll_3.setOnClickListener(null);
        ll_4.setOnClickListener(null);
        BitmapDrawable mdable = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.home_icon_default);
        if (mdable != null) {
            iv_0.setImageDrawable(mdable);
            iv_1.setImageDrawable(mdable);
            iv_2.setImageDrawable(mdable);
            iv_3.setImageDrawable(mdable);
            iv_4.setImageDrawable(mdable);
        }
    }

    /**
     * Opens the link in BrowserActivity through the "com.syteza.browser.card.clickweb" action, with
     * the link in "extra" and the title in "name". Launch errors are swallowed, so a failed tap
     * does nothing.
     */
    private void startIconAction(String link, String name) {
        try {
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.setAction("com.syteza.browser.card.clickweb");
            // Needed because the card's context may not be an Activity, and starting an activity
            // from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("extra", link);
            intent.putExtra("name", name);
            getContext().startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Starts BrowserActivity with the given action and the extra "form" set to
     * "common_url_search_click". Launch failures are logged and otherwise ignored.
     */
    private void startLocalActivity(String actions) {
        try {
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.setAction(actions);
            intent.putExtra("form", "common_url_search_click");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            Log.i("CARD", "exception=" + e.toString());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps the receiver from being registered twice if the view is attached
        // again without a detach in between.
        if (leftScreenStatusReceiver == null) {
            leftScreenStatusReceiver = new cardReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Only these two actions reach the receiver; the listener below acts on show and
            // ignores hide.
            intentFilter.addAction("zui.intent.action.LEFTSCREEN_SHOW");
            intentFilter.addAction("zui.intent.action.LEFTSCREEN_HIDE");
            try {
                getContext().registerReceiver(leftScreenStatusReceiver, intentFilter);
                if (websiteListener == null) {
                    websiteListener = new cardReceiver.launcherLeftScreenListener() {
                        @Override
                        public void onScreenStatus(boolean show) {
                            Log.i("CARD", "get receiver status=" + show);
                            if (show) {
                                // Posts to the main looper so the reload and view updates run on
                                // the UI thread, whatever thread invokes the listener.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // show url list
                                        readCacheHomeSite();
                                        refershView();
                                    }
                                });
                            }
                        }
                    };
                }
                // The listener is attached only after registration succeeds, because a throw from
                // registerReceiver skips this line.
                leftScreenStatusReceiver.setListener(websiteListener);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (leftScreenStatusReceiver != null) {
            try {
                // Unregisters first, then drops the listener and the receiver reference so a later
                // attach starts from a clean state.
                getContext().unregisterReceiver(leftScreenStatusReceiver);
                leftScreenStatusReceiver.setListener(null);
                leftScreenStatusReceiver = null;
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, not in the constructors, so all child views from the layout exist
        // when findViewById runs.
        initView();
    }
}
