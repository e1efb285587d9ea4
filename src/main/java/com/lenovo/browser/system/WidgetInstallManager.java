/*
 * Reports which of the app's five widget providers are placed on the home screen, and asks the
 * launcher to pin one of them. Integer type codes 0 to 4 pick the web, core, hot, small core and
 * small hot providers. Those codes are shared by isAdded, getAdded, getPending and
 * showSystemDialog. Guide-dialog timestamps are kept in global settings for types 0 to 2:
 * showLaunchSystemDialog writes them and isWidgetTimeValid reads them to decide whether the guide
 * may be shown again. A successful pin starts BrowserActivity with the "install" action and the
 * type as an extra.
 */
package com.lenovo.browser.system;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeDeviceBiz;
import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.global.LeGlobalSettings;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.system.core.WidgetCoreProvider;
import com.lenovo.browser.system.core.WidgetCoreSmallProvider;
import com.lenovo.browser.system.hot.WidgetHotProvider;
import com.lenovo.browser.system.hot.WidgetHotSmallProvider;
import com.lenovo.browser.system.website.WidgetWebProvider;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetInstallManager extends LeBasicContainer {
    private static final String TAG = "WidgetManager";

    /**
     * Created lazily by getInstance. mContext is static and set only by the constructor, so it
     * keeps the context passed by the first caller. It is used for the pin callback intent and for
     * the failure toast.
     */
    private static WidgetInstallManager sInstance;
    private static Context mContext;


    WidgetInstallManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking creates a single instance. On later calls the context argument is
     * ignored.
     */
    public static WidgetInstallManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (WidgetInstallManager.class) {
                if (sInstance == null)
                    sInstance = new WidgetInstallManager(context);
            }
        }
        return sInstance;
    }

    /**
     * From API 31 (S) on, a PendingIntent must declare whether it is mutable, so FLAG_IMMUTABLE is
     * added. Request code 0 combined with FLAG_UPDATE_CURRENT means every call updates the same
     * pending intent, so its extras hold the type from the latest request.
     */
    private PendingIntent getPending(Context context, int type) {
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        Intent successIntent = new Intent(context, BrowserActivity.class);
        successIntent.setAction(WidgetAction.ACTION_INSTALL);
        successIntent.putExtra(WidgetAction.ACTION_TYPE, type);// 需要传给应用的参数
        return PendingIntent.getActivity(context, 0, successIntent, flag);// 点"确定”时的响应事件
    }

    /**
     * Lists, in type-code order, each provider with at least one placed instance. Names are read
     * by the same index that isAdded takes. For example, one hot widget and two small hot widgets
     * give [{"name":"Hot","count":1},{"name":"HotSmall","count":2}]. Returns null if building the
     * JSON throws.
     */
    public JSONArray getAdded(Context context) {
        final ArrayList<String> names = new ArrayList<String>() {
            {
                add("WebSite");
                add("Core");
                add("Hot");
                add("CoreSmall");
                add("HotSmall");
            }
        };
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < 5; i++) {
                int count = isAdded(i, context);
                if (count > 0) {
                    JSONObject json = new JSONObject();
                    json.put("name", names.get(i));
                    json.put("count", count);
                    array.put(json);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return array;
    }

    /**
     * Returns the number of placed instances for a type code. Any code outside 0 to 4 leaves
     * appIds null, so the result is 0.
     */
    public int isAdded(int type, Context context) {
        int[] appIds = null;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // 0 web, 1 core, 2 hot, 3 small core, 4 small hot
        switch (type){
            case 0:
                appIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetWebProvider.class.getName()));
                break;
            case 1:
                appIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetCoreProvider.class.getName()));
                break;
            case 2:
                appIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetHotProvider.class.getName()));
                break;
            case 3:
                appIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetCoreSmallProvider.class.getName()));
                break;
            case 4:
                appIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetHotSmallProvider.class.getName()));
                break;
        }
        return appIds != null ? appIds.length : 0;
    }

    /**
     * True if either the large or the small core widget is placed. The size log is written only
     * when both id arrays are non-null.
     */
    public boolean isAddedCore(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetCoreProvider.class.getName()));
        int[] smallAppIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetCoreSmallProvider.class.getName()));
        if(appIds!=null && smallAppIds!=null){
            Log.i("widget install","--small core size:"+smallAppIds.length+"--core size:"+appIds.length);
        }
        return (appIds !=null && appIds.length > 0) || (smallAppIds!=null && smallAppIds.length>0);
    }

    /**
     * Same check as isAddedCore, applied to the large and small hot providers.
     */
    public boolean isAddedHot(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] appIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetHotProvider.class.getName()));
        int[] smallAppIds = manager.getAppWidgetIds(new ComponentName(context.getPackageName(),WidgetHotSmallProvider.class.getName()));
        if(appIds!=null && smallAppIds!=null){
            Log.i("widget install","--small hot size:"+smallAppIds.length+"--hot size:"+appIds.length);
        }
        return (appIds!=null && appIds.length>0)||(smallAppIds!=null && smallAppIds.length>0)  ;
    }

    public boolean isAddedWeb(Context context) {
        int[] ids = AppWidgetManager.getInstance(context).
                getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetWebProvider.class.getName()));
        if(ids!=null){
            Log.i("widget install","--web size:"+ids.length);
        }
        return ids != null && ids.length > 0 ;
    }

    /**
     * Tells whether at least 15 days have passed since the guide for types 0 to 2 was last shown.
     * For type 1, a pending SP_CLEAR_DATE flag is reset and returns true once, before any time
     * check. Any other type keeps lastTime at -1 and returns false, and so does a stored value of
     * -1. For example, if daysBetween reports 20 days, 20 > 15 gives true. If it reports exactly
     * 15, the result is false.
     */
    public boolean isWidgetTimeValid(int type) {
        long disTime = System.currentTimeMillis();
        long lastTime = -1;
        if (type == 0) {
            lastTime = LeGlobalSettings.SP_WIDGET_WEB_TIME.getLong();
        } else if (type == 1) {
            lastTime = LeGlobalSettings.SP_WIDGET_CORE_TIME.getLong();
            if (LeGlobalSettings.SP_CLEAR_DATE.getBoolean()) {
                LeGlobalSettings.SP_CLEAR_DATE.setValue(false);
                return true;
            }
        } else if (type == 2) {
            lastTime = LeGlobalSettings.SP_WIDGET_HOT_TIME.getLong();
        }

        if (lastTime == -1) {
            return false;
        } else {
            return LeDeviceBiz.INIT.daysBetween(new Date(lastTime), new Date(disTime)) > 15;
        }
    }

    /**
     * Returns at once when SP_ONLY_USE_BASE is set. It always passes noShowToast = true, so a
     * failed pin shows no toast here. With track set, it records the current time for types 0 to
     * 2, which isWidgetTimeValid later compares against. A type outside 0 to 2 still sends the
     * "show" event, with an empty name.
     */
    public void showLaunchSystemDialog(int type, boolean track) {
        if (LeGlobalSettings.SP_ONLY_USE_BASE.getBoolean()) {
            return;
        }
        showSystemDialog(type, true);
        if (track) {
            String name = "";
            if (type == 0) {
                name = "common_url_guide";
                LeGlobalSettings.SP_WIDGET_WEB_TIME.setValue(System.currentTimeMillis());
            } else if (type == 1) {
                name = "quick_search_guide";
                LeGlobalSettings.SP_WIDGET_CORE_TIME.setValue(System.currentTimeMillis());
            } else if (type == 2) {
                name = "host_search_guide";
                LeGlobalSettings.SP_WIDGET_HOT_TIME.setValue(System.currentTimeMillis());
            }

            LeStatisticsManager.trackEvent(name, "show", "", 0, null);
        }
    }

    /**
     * Any type code other than 0 to 4 falls back to the large hot provider. The component and the
     * widget service come from LeMainActivity.sInstance. The callback intent and the toast use the
     * stored mContext.
     */
    public void showSystemDialog(int type, boolean noShowToast) {
        Class provider = WidgetHotProvider.class;
        if (type == 0) {
            provider = WidgetWebProvider.class;
        } else if (type == 1) {
            provider = WidgetCoreProvider.class;
        } else if (type == 2) {
            provider = WidgetHotProvider.class;
        }else if (type == 3) {
            provider = WidgetCoreSmallProvider.class;
        } else if (type == 4) {
            provider = WidgetHotSmallProvider.class;
        }
        Context context = LeMainActivity.sInstance;
        ComponentName myProvider = new ComponentName(context, provider);
        AppWidgetManager mAppWidgetManager = (AppWidgetManager) context.getSystemService(Context.APPWIDGET_SERVICE);
        try {
            // The launcher returns false when it cannot pin the widget. In that case a
            // pad-specific or phone-specific message is shown, unless noShowToast is set.
            // Exceptions are printed and not rethrown.
            boolean isSuccess = mAppWidgetManager.requestPinAppWidget(myProvider, null,getPending(mContext,type));
            if (!isSuccess && !noShowToast) {
                Toast.makeText(mContext, mContext.getString(LeApplicationHelper.isDevicePad() ?
                        R.string.launcher_not_support_pad : R.string.launcher_not_support), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
