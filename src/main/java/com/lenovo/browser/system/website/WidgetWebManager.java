/*
 * Keeps a JSON copy of up to five home sites in its own preference and draws the websites widget
 * from it. setListWebsite filters and stores the list, then redraws placed widgets.
 * updateWidgetView draws in two passes: first names and click intents without icons, then, from a
 * background thread, the same views with icons loaded through Glide or drawn as letter tiles. The
 * second pass is dropped when the stored JSON changed in the meantime, so an older list never
 * overwrites a newer one.
 */
package com.lenovo.browser.system.website;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.home.model.LeWebsiteBean;
import com.lenovo.browser.system.WidgetAction;
import com.lenovo.browser.system.WidgetPending;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The "my websites" widget: the first five home sites that have a link (type 3 entries are not
 * sites), each opening its page, plus a search button. The home page hands its list in with
 * setListWebsite; the widget keeps its own copy so it can draw while the browser is closed.
 * Icons are loaded off the main thread; a site without a loadable icon shows its first letter.
 */
public class WidgetWebManager {

    /**
     * Number of site slots; ITEMS, ICONS and NAMES each hold exactly this many ids, matched index
     * for index.
     */
    private static final int MAX_SITES = 5;
    private static final int[] ITEMS = {R.id.widget_web_item0, R.id.widget_web_item1, R.id.widget_web_item2,
            R.id.widget_web_item3, R.id.widget_web_item4};
    private static final int[] ICONS = {R.id.widget_web_icon0, R.id.widget_web_icon1, R.id.widget_web_icon2,
            R.id.widget_web_icon3, R.id.widget_web_icon4};
    private static final int[] NAMES = {R.id.widget_web_name0, R.id.widget_web_name1, R.id.widget_web_name2,
            R.id.widget_web_name3, R.id.widget_web_name4};

    /**
     * The widget's own stored list as JSON; an empty string means no list has been stored yet.
     */
    private static final LeMPSharedPrefUnit SP_WIDGET_WEB_LIST =
            new LeMPSharedPrefUnit(LePrimitiveType.STRING, "widget_web_list", "");

    private static WidgetWebManager sInstance;

    private final Context mContext;

    private WidgetWebManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized WidgetWebManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WidgetWebManager(context);
        }
        return sInstance;
    }

    /**
     * Keeps the sites the widget shows and redraws placed widgets. fromInit marks the list built
     * when the home page loads: then nothing is redrawn unless the shown sites changed.
     */
    public void setListWebsite(List<LeWebsiteBean> websites, boolean fromInit) {
        // Sites keep their list order. For example, entries A(type 3), B, C(no link), D, E, F, G
        // give B, D, E, F, G, and any later sites are dropped.
        List<LeWebsiteBean> shown = new ArrayList<>();
        if (websites != null) {
            for (LeWebsiteBean site : websites) {
                if (site != null && site.type != 3 && !TextUtils.isEmpty(site.link)) {
                    shown.add(site);
                    if (shown.size() == MAX_SITES) {
                        break;
                    }
                }
            }
        }
        String json = new Gson().toJson(shown);
        // The new JSON is compared with the stored one before it is overwritten; an identical list
        // gives changed false.
        boolean changed = !json.equals(SP_WIDGET_WEB_LIST.getString());
        SP_WIDGET_WEB_LIST.setValue(json);
        // A call from init redraws only on a real change; for example, opening the home page with
        // the same sites draws nothing. Any other call always redraws.
        if (changed || !fromInit) {
            AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
            int[] ids = manager.getAppWidgetIds(new ComponentName(mContext, WidgetWebProvider.class));
            // With no placed widget there is nothing to draw, but the list has already been stored
            // for the next update.
            if (ids != null && ids.length > 0) {
                updateWidgetView(ids, manager);
            }
        }
    }

    private List<LeWebsiteBean> readSites() {
        String json = SP_WIDGET_WEB_LIST.getString();
        if (!TextUtils.isEmpty(json)) {
            try {
                List<LeWebsiteBean> list = new Gson().fromJson(json, new TypeToken<List<LeWebsiteBean>>() {
                }.getType());
                if (list != null) {
                    return list;
                }
            } catch (Exception e) {
                LeLog.e("WidgetWebManager", e);
            }
        }
        return new ArrayList<>();
    }

    /** Draws the names at once, then the icons from a background thread. */
    public void updateWidgetView(final int[] ids, final AppWidgetManager manager) {
        // Snapshot of the stored JSON, which the icon thread compares later to see whether its
        // list is still current.
        final String json = SP_WIDGET_WEB_LIST.getString();
        final List<LeWebsiteBean> sites = readSites();
        // First pass: icons are null, so the icon views keep whatever the layout gives them until
        // the second pass.
        manager.updateAppWidget(ids, buildViews(sites, null));
        if (sites.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap[] icons = new Bitmap[sites.size()];
                // Icon edge of 40 dp in pixels; for example, 110 px at density 2.75.
                int size = Math.round(40 * mContext.getResources().getDisplayMetrics().density);
                for (int i = 0; i < sites.size(); i++) {
                    // Icons load one at a time and each load may wait up to ten seconds, so five
                    // slow icons can delay the second pass by about 50 seconds.
                    icons[i] = loadIcon(sites.get(i), size);
                }
                // Icon threads of this manager take turns checking the JSON and drawing.
                synchronized (WidgetWebManager.this) {
                    // a newer site list is drawn by its own update
                    if (TextUtils.equals(json, SP_WIDGET_WEB_LIST.getString())) {
                        manager.updateAppWidget(ids, buildViews(sites, icons));
                    }
                }
            }
        }, "widget-web-icons").start();
    }

    private RemoteViews buildViews(List<LeWebsiteBean> sites, Bitmap[] icons) {
        RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.widget_web);
        // Always walks all five slots, so slots beyond the list are hidden again after a longer
        // list was shown.
        for (int i = 0; i < MAX_SITES; i++) {
            if (i < sites.size()) {
                LeWebsiteBean site = sites.get(i);
                views.setViewVisibility(ITEMS[i], View.VISIBLE);
                views.setTextViewText(NAMES[i], site.name);
                // A null entry leaves that icon view as it was.
                if (icons != null && icons[i] != null) {
                    views.setImageViewBitmap(ICONS[i], icons[i]);
                }
                // Request codes 500..504 for sites and 509 for search sit apart from the hot
                // widgets' 300 and 400 ranges.
                views.setOnClickPendingIntent(ITEMS[i], WidgetPending.open(mContext, 500 + i,
                        WidgetAction.ACTION_CLICK_WEB, "common_url_website_click", false, site.name, site.link));
            } else {
                views.setViewVisibility(ITEMS[i], View.INVISIBLE);
            }
        }
        // The empty note shows only when there are no stored sites.
        views.setViewVisibility(R.id.widget_web_empty, sites.isEmpty() ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.widget_web_search, WidgetPending.open(mContext, 509,
                WidgetAction.ACTION_SEARCH, "common_url_search_click", false, null, null));
        return views;
    }

    private Bitmap loadIcon(LeWebsiteBean site, int size) {
        if (!TextUtils.isEmpty(site.icon)) {
            try {
                // Glide's blocking get, which is why this runs on the icon thread; a timeout, a
                // failed load or an interruption lands in the catch.
                return Glide.with(mContext).asBitmap().load(site.icon).submit(size, size).get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                LeLog.w("WidgetWebManager", "icon of " + site.link + ": " + e);
            }
        }
        // No icon URL or a failed load falls back to the letter tile, so the second pass has a
        // bitmap for every site.
        return letterIcon(site, size);
    }

    /** A rounded tile in the site's colour (blue when it has none) with the first letter of its name. */
    private static Bitmap letterIcon(LeWebsiteBean site, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Default tile colour, used when bgRes is missing, does not start with #, or cannot be
        // parsed.
        int color = 0xFF2F7BF6;
        try {
            if (!TextUtils.isEmpty(site.bgRes) && site.bgRes.startsWith("#")) {
                // Color.parseColor throws IllegalArgumentException on an unknown format such as
                // #12; the catch below keeps the default.
                color = Color.parseColor(site.bgRes);
            }
        } catch (IllegalArgumentException e) {
            LeLog.w("WidgetWebManager", "colour " + site.bgRes);
        }
        paint.setColor(color);
        // Corner radius is a quarter of the edge; for example, 27.5 px for a 110 px tile.
        canvas.drawRoundRect(new RectF(0, 0, size, size), size / 4f, size / 4f, paint);
        // First UTF-16 char of the name; an empty or null name shows ?.
        String letter = TextUtils.isEmpty(site.name) ? "?" : site.name.substring(0, 1);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean from the centre puts
        // the glyphs' middle at the tile's middle. For example, ascent -50 and descent 13 lower
        // the baseline by 18.5.
        canvas.drawText(letter, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bitmap;
    }
}
