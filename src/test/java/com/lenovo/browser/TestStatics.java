/*
 * Resets static state the app keeps between Robolectric tests. clear sets one named static field
 * to null by reflection. freshContext points the app's global context holders and database
 * singletons at the current test's Application, so database work uses that test's storage.
 */
package com.lenovo.browser;

import android.content.Context;

import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.database.LeSQLiteManger;

import java.lang.reflect.Field;

/** Robolectric keeps static fields between tests: singletons made for an earlier test's context are dropped here. */
public final class TestStatics {
    private TestStatics() {
    }

    /**
     * getDeclaredField finds only fields declared on cls itself, not inherited ones; a name it
     * cannot find fails the test with AssertionError.
     */
    public static void clear(Class<?> cls, String field) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            // A null target object is accepted only for static fields.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The app context for this test, with fresh lebrowser.db / gt_core.db / le_core.db helpers bound to it. */
    public static Context freshContext() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Both holders are set to the same Application.
        LeContextContainer.sContext = context;
        LeContextContainer.sApplication = context;
        clear(com.lenovo.browser.database.LeBrowserSQLiteOpenHelper.class, "sInstance");
        clear(com.lenovo.browser.database.LeCoreSQLiteOpenHelper.class, "sInstance");
        LeSQLiteManger.getInstance().getBridger().setContext(context);
        clear(com.lenovo.browser.core.sqlite.LeSqliteDatabase.class, "sInstance");
        try {
            // sTables is emptied in place rather than replaced, so anything holding the map sees
            // it empty.
            Field tables = com.lenovo.browser.core.sqlite.LeSqliteEntity.class.getDeclaredField("sTables");
            tables.setAccessible(true);
            ((java.util.Map<?, ?>) tables.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return context;
    }
}
