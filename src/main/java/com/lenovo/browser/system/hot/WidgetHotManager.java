/*
 * Builds RemoteViews for the hot words widgets from a stored JSON hot list, and refreshes that
 * list over the network. updateWidgetView reads the list through readWords, fills up to mCount
 * word slots and the more link, then pushes the views to the given ids. refresh stores a new reply
 * in WidgetAction.SPWidgetHot and asks WidgetAction to redraw every widget. One singleton per size
 * shares this code; the subclass changes only the layout, the slot count and the small flag.
 */
package com.lenovo.browser.system.hot;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.net.LeHttpNet;
import com.lenovo.browser.home.model.LeHotNewInfo;
import com.lenovo.browser.home.model.LeHotNewsBean;
import com.lenovo.browser.padcontent.httpnet.LeHotSearchTask;
import com.lenovo.browser.system.WidgetAction;
import com.lenovo.browser.system.WidgetPending;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the 4x2 hot words widget: the top six words of the hot search list, each opening a search
 * for it, and a "more" link to the hot list page. The words come from the widget's own copy of the
 * hot list (WidgetAction.SPWidgetHot, refreshed by refresh()), else from the list the browser
 * fetched at start-up.
 */
public class WidgetHotManager {

    /**
     * Word view ids in display order: slot i shows word i, and mCount must not exceed these six
     * entries.
     */
    private static final int[] SLOTS = {R.id.widget_hot_word0, R.id.widget_hot_word1, R.id.widget_hot_word2,
            R.id.widget_hot_word3, R.id.widget_hot_word4, R.id.widget_hot_word5};

    private static WidgetHotManager sInstance;

    private final int mLayout;
    /**
     * How many entries of SLOTS this size uses: 6 here, 3 for the small widget.
     */
    private final int mCount;
    /**
     * Chooses the click request code base (400 instead of 300) and is passed on to every click
     * intent.
     */
    private final boolean mSmall;

    /**
     * Protected so the small manager can reuse the drawing code with its own layout and count.
     */
    protected WidgetHotManager(int layout, int count, boolean small) {
        mLayout = layout;
        mCount = count;
        mSmall = small;
    }

    public static synchronized WidgetHotManager getInstance() {
        if (sInstance == null) {
            sInstance = new WidgetHotManager(R.layout.widget_hot, 6, false);
        }
        return sInstance;
    }

    public void updateWidgetView(Context context, int[] ids, AppWidgetManager manager) {
        RemoteViews views = new RemoteViews(context.getPackageName(), mLayout);
        List<LeHotNewsBean> words = readWords();
        // Each size has its own request codes: the large widget uses 300..305 for words and 309
        // for more, the small one 400..402 and 409, so no two clickable views share a number.
        int base = mSmall ? 400 : 300;
        for (int i = 0; i < mCount; i++) {
            // A slot stays hidden when the list is shorter than mCount or the title is empty;
            // INVISIBLE keeps the slot's place in the layout.
            if (i < words.size() && !TextUtils.isEmpty(words.get(i).title)) {
                String title = words.get(i).title;
                views.setViewVisibility(SLOTS[i], View.VISIBLE);
                views.setTextViewText(SLOTS[i], title);
                views.setOnClickPendingIntent(SLOTS[i], WidgetPending.open(context, base + i,
                        WidgetAction.ACTION_CLICK_HOT, "hot_tags_content_click", mSmall, title, null));
            } else {
                views.setViewVisibility(SLOTS[i], View.INVISIBLE);
            }
        }
        // The empty note shows only when no words were read at all; a list whose titles are all
        // empty hides every slot and also leaves the note gone.
        views.setViewVisibility(R.id.widget_hot_empty, words.isEmpty() ? View.VISIBLE : View.GONE);
        views.setOnClickPendingIntent(R.id.widget_hot_more, WidgetPending.open(context, base + 9,
                WidgetAction.ACTION_HOT_LIST, "hot_tags_more_click", mSmall, null, null));
        manager.updateAppWidget(ids, views);
    }

    /** Fetches the hot list into the widgets' own copy and redraws every placed hot widget. */
    public void refresh(final Context context) {
        LeHotSearchTask task = new LeHotSearchTask();
        task.setListener(new LeHttpNet.LeHttpNetListener() {
            @Override
            public void onReceiveHeadSuccess() {
            }

            @Override
            public void onReceiveSuccess(byte[] data) {
                // An empty reply keeps the stored copy, so the widgets keep showing the last good
                // list.
                if (data == null || data.length == 0) {
                    return;
                }
                // The reply is stored as is, decoded with the platform charset, and parsed only
                // when a widget is drawn.
                WidgetAction.SPWidgetHot.setValue(new String(data));
                WidgetAction.updateAllWidget(AppWidgetManager.getInstance(context), context);
            }

            @Override
            public void onRequestFail() {
                LeLog.i("WidgetHotManager", "hot words refresh failed");
            }
        });
        task.forceStart(null, false, null);
    }

    /** A reply with three groups shows the third group's list, any other the first (as the card does). */
    private static List<LeHotNewsBean> readWords() {
        // The widget's own copy comes first; the browser's start-up copy under hot_Search_Data is
        // read only while the widget copy is empty.
        String data = WidgetAction.SPWidgetHot.getString();
        if (TextUtils.isEmpty(data)) {
            data = new LeMPSharedPrefUnit(LePrimitiveType.STRING, "hot_Search_Data", "").getString();
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                // Malformed JSON throws and is logged, and ends in the empty list just like a
                // missing or empty reply.
                LeHotNewInfo info = new Gson().fromJson(data, LeHotNewInfo.class);
                if (info != null && info.data != null && !info.data.isEmpty()) {
                    // For example, three groups read group 2, while one or two groups read group
                    // 0; a null list in that group also gives the empty list.
                    List<LeHotNewsBean> list = info.data.get(info.data.size() == 3 ? 2 : 0).list;
                    if (list != null) {
                        return list;
                    }
                }
            } catch (Exception e) {
                LeLog.e("WidgetHotManager", e);
            }
        }
        return new ArrayList<>();
    }
}
