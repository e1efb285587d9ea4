/*
 * Keeps one table row of recommendation counters (total, deletes, likes, detail opens, active
 * days, duration) and sends three fixed tracking events. Each add method reads that row through
 * getItem, which creates it on first use. It adds the amount to both a running-total field and its
 * matching "_add" field, then writes the row back. The methods are synchronized on the class, so
 * two read-modify-write cycles cannot interleave and lose an increment; nothing in this class
 * resets the "_add" fields.
 */
package com.lenovo.browser.fireworks;

import android.database.sqlite.SQLiteDatabase;

import com.lenovo.browser.core.sqlite.LeOnDBEventListener;
import com.lenovo.browser.core.sqlite.LeSqliteEntityNew;
import com.lenovo.browser.core.sqlite.LeTable;
import com.lenovo.browser.core.sqlite.LeTableConfig;
import com.lenovo.browser.statistics.LeStatisticsManager;

import java.util.Date;
import java.util.List;

public class LeRecommendStatistics extends LeSqliteEntityNew {

    public int total_recommend = 0;
    public int count_delete = 0;
    public int count_like = 0;
    public int count_detail = 0;
    /**
     * Distinct calendar days counted by addDays; last_day holds the epoch milliseconds of the last
     * counted call and is 0 until the first one.
     */
    public long count_days = 0;
    public long last_day = 0;
    /**
     * Sum of whatever values callers pass to addDuration; this class assigns no unit.
     */
    public long duration = 0;
    public int total_recommend_add = 0;//当天本地总的推荐数
    public int count_detail_add = 0;//当天本地的点击详情数
    public int count_like_add = 0;//当天本地的有用数
    public int count_delete_add = 0;//当天本地的删除数
    public long count_days_add = 0;
    public long duration_add = 0;


    /**
     * Binds this entity to the "RecommendStatistics" table; the create and upgrade callbacks are
     * empty, so no extra schema work runs here.
     */
    public static LeTable bindTable() {
        Class<LeRecommendStatistics> c = LeRecommendStatistics.class;
        return new LeTableConfig(c,
                "RecommendStatistics",
                new LeOnDBEventListener() {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                    }

                    @Override
                    public void onUpgradeWithTable(SQLiteDatabase database, int oldVersion, int newVersion, LeTable table) {

                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                    }
                });
    }

    public static void insertNewRecommendStatisticsData(LeRecommendStatistics data) {
        LeRecommendStatistics.insertFetch(data);
    }


    /**
     * count is added without checks, so a negative value lowers both counters; addLike, addDelete,
     * addDetail and addDuration follow the same pattern.
     */
    public static synchronized void addTotal(int count) {
        LeRecommendStatistics ld = getItem();
        ld.total_recommend = ld.total_recommend + count;
        ld.total_recommend_add = ld.total_recommend_add + count;
        LeRecommendStatistics.update(ld);
    }

    public static synchronized void addLike(int count) {
        LeRecommendStatistics ld = getItem();
        ld.count_like = ld.count_like + count;
        ld.count_like_add = ld.count_like_add + count;
        LeRecommendStatistics.update(ld);
    }

    public static synchronized void addDelete(int count) {
        LeRecommendStatistics ld = getItem();
        ld.count_delete = ld.count_delete + count;
        ld.count_delete_add = ld.count_delete_add + count;
        LeRecommendStatistics.update(ld);
    }

    public static synchronized void addDetail(int count) {
        LeRecommendStatistics ld = getItem();
        ld.count_detail = ld.count_detail + count;
        ld.count_detail_add = ld.count_detail_add + count;
        LeRecommendStatistics.update(ld);
    }

    public static synchronized void addDuration(long dui) {
        LeRecommendStatistics ld = getItem();
        ld.duration = ld.duration + dui;
        ld.duration_add = ld.duration_add + dui;
        LeRecommendStatistics.update(ld);
    }

    /**
     * Counts at most one day per calendar date by comparing the year, month and day of last_day
     * with now in the default time zone. Example: a call at 23:50 and another at 00:10 the next
     * day adds one to both day counters; a second call on the same date writes nothing. With
     * last_day still 0, the first call counts.
     */
    public static synchronized void addDays() {
        LeRecommendStatistics ld = getItem();

        Date dataLong = new Date(ld.last_day);
        Date now = new Date();

        if (dataLong.getYear() != now.getYear() || dataLong.getMonth() != now.getMonth() || dataLong.getDate() != now.getDate()) {
            ld.count_days = ld.count_days + 1;
            ld.count_days_add = ld.count_days_add + 1;
            ld.last_day = now.getTime();
            LeRecommendStatistics.update(ld);
        }
    }

    public static List<LeRecommendStatistics> queryForAll() {
        return query(LeRecommendStatistics.class, null);
    }

    /**
     * Returns the first stored row. If the table is empty, it inserts a zeroed row and queries
     * again, so callers get the row as read back from the table rather than the unsaved new
     * instance.
     */
    public static LeRecommendStatistics getItem() {
        List<LeRecommendStatistics> items = queryForAll();
        if (items != null && items.size() > 0) {
            return items.get(0);
        } else {
            insertNewRecommendStatisticsData(new LeRecommendStatistics());
            return getItem();
        }
    }

    /**
     * Each of the three send methods reports one event under the "firework_manager" category; they
     * differ only in the action name and do not touch the table.
     */
    public static void sendAvatarClickIcon() {
        LeStatisticsManager.trackEvent("firework_manager", "firework_icon", null, 0);
    }

    public static void sendAvatarClickDetails() {
        LeStatisticsManager.trackEvent("firework_manager", "firework_details", null, 0);
    }

    public static void sendAvatarClickLike() {
        LeStatisticsManager.trackEvent("firework_manager", "firework_like", null, 0);
    }

}
