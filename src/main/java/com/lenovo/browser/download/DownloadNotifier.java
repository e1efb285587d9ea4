/*
 * Turns a collection of download records into Android system notifications: one combined progress
 * notification for running downloads, one per newly paused download and one per newly finished
 * download. updateWith takes the speed lock, sorts records into active, paused and complete lists
 * using two flags kept on each record, then posts each list through NotificationManager. Flags on
 * each record let paused and complete notices appear once per state change instead of on every
 * pass. Speeds reported through notifyDownloadSpeed are kept by download id and summed to estimate
 * remaining time. On Android O and later every notification is attached to one low-importance
 * channel, created the first time a notification is built.
 */
package com.lenovo.browser.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.LeApplicationHelper;
import com.lenovo.browser.R;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.collect.LongSparseLongArray;
import com.lenovo.browser.core.utils.LeBitmapUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two locks are in play: updateWith and the byte and speed helpers lock mDownloadSpeed, and
 * updateWithLocked and buildNotifLists also lock this instance, always in that order when entered
 * from updateWith.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DownloadNotifier {

	private final static String TAG = "DownloadNotifier";

	/**
	 * Action carried by the click intent that every notification here opens; it is prefixed with
	 * the application package.
	 */
	public static final String ACTION_NOTIFICATION_CLICKED = LeApplicationHelper.PACKAGE
			+ ".DOWNLOAD_NOTIFICATION_CLICKED";

	// These must be kept unique within the system notification area and
	// notification ID.
	private static final String TAG_ACTIVE = "active";
	/**
	 * NotificationManager keys a notification by tag plus id, so a paused and a completed notice
	 * for the same download id can coexist without replacing each other.
	 */
	private static final String TAG_PAUSE = "pause";
	private static final String TAG_COMPLETE = "complete";

	public static final int TYPE_ACTIVE = 1;
	public static final int TYPE_WAITING = 2;
	public static final int TYPE_PAUSE = 3;
	public static final int TYPE_COMPLETE = 4;

	private final Context mContext;
	private final NotificationManager mNotifManager;

	// Time of the last update of the aggregated active notification, used to
	// throttle frequent updates.
	private static Map<Integer, Long> mDownloadMap = new HashMap<Integer, Long>();
	/**
	 * Fixed id of the combined active notification; it is also the only key used in the throttle
	 * map mDownloadMap.
	 */
	public static final int NOTIFICATION_ID = 201412;

	/**
	 * Lists of what was posted on the latest pass; buildNotifLists replaces them as a whole on
	 * each updateWith.
	 */
	private List<DownloadInfo> mNotifActiveList;
	private List<DownloadInfo> mNotifPauseList;
	private List<DownloadInfo> mNotifCompleteList;

	/**
	 * Scratch lists filled by buildNewNotifLists and then swapped into the fields above; they stay
	 * null until the first update.
	 */
	private List<DownloadInfo> mNewNotifActiveList;
	private List<DownloadInfo> mNewNotifPauseList;
	private List<DownloadInfo> mNewNotifCompleteList;

	/**
	 * Built once in the constructor and reused for every PendingIntent with request code 0, so all
	 * notifications resolve to the same PendingIntent and open the same activity.
	 */
	private Intent mNotificationClickIntent;

	/**
	 * Current speed of active downloads.
	 */
	@GuardedBy("mDownloadSpeed")
	private final LongSparseLongArray mDownloadSpeed = new LongSparseLongArray();
	/**
	 * Records the elapsedRealtime of each speed report; its keys are added and removed together
	 * with mDownloadSpeed.
	 */
	@GuardedBy("mDownloadSpeed")
	private final LongSparseLongArray mDownloadTouch = new LongSparseLongArray();

	/**
	 * Cache of per-download notifications keyed by the download id narrowed to int, created lazily
	 * by the single-download builder path.
	 */
	private SparseArray<Notification> mNotificationList;

	public DownloadNotifier(Context context) {
		mContext = context;
		mNotifManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		mNotifActiveList = new ArrayList<DownloadInfo>();
		mNotifPauseList = new ArrayList<DownloadInfo>();
		mNotifCompleteList = new ArrayList<DownloadInfo>();

		// The current lists start empty so updateWithLocked can iterate them, while the scratch
		// lists are only created by the first update.
		mNotificationClickIntent = buildNotificationClickIntent();
	}

	public void setNotificationClickIntent(Intent intent) {
	}

	/**
	 * Naming the class explicitly makes the intent open BrowserActivity directly instead of
	 * relying on action resolution.
	 */
	private Intent buildNotificationClickIntent() {
		Intent intent = new Intent(ACTION_NOTIFICATION_CLICKED);
		intent.setClassName(LeApplicationHelper.PACKAGE, BrowserActivity.class.getName());
		return intent;
	}

	/**
	 * Notify the current speed of an active download, used for calculating
	 * aggregate notification speed. Speed <code>0</code> is special value
	 * evicting the entry when download stops.
	 */
	public void notifyDownloadSpeed(long id, long speed) {
		// The same lock guards mDownloadTouch, and the byte and speed sums also take it, so a
		// report can't change the map while a total is being computed.
		synchronized (mDownloadSpeed) {
			// A zero speed removes both entries, so a stopped download no longer adds to the
			// summed speed used for remaining time.
			if (speed != 0) {
				mDownloadSpeed.put(id, speed);
				mDownloadTouch.put(id, SystemClock.elapsedRealtime());
			} else {
				mDownloadSpeed.delete(id);
				mDownloadTouch.delete(id);
			}
		}
	}

	public void dumpSpeeds() {
		synchronized (mDownloadSpeed) {
			for (int i = 0; i < mDownloadSpeed.size(); i++) {
				final long id = mDownloadSpeed.keyAt(i);
				// Milliseconds since this id last reported a speed, measured on the same
				// elapsedRealtime clock used when the entry was stored.
				final long delta = SystemClock.elapsedRealtime()
						- mDownloadTouch.get(id);
				new StringBuilder().append("Download ").append(id)
						.append(" speed ").append(mDownloadSpeed.valueAt(i))
						.append("bps, ").append(delta).append("ms ago");
			}
		}
	}

	/**
	 * Update {@link NotificationManager} to reflect the given set of
	 * {@link DownloadInfo}.
	 */
	public void updateWith(Collection<DownloadInfo> downloads) {
		// Holding the speed lock across the whole update keeps speed reports from changing the map
		// while remaining times are computed.
		synchronized (mDownloadSpeed) {
			updateWithLocked(downloads);
		}
	}

	/**
	 * Each record moves through a small state machine driven by its flags: while running it is
	 * listed as active and both flags are set. The first pass that sees it paused lists it once
	 * and clears mIsShouldShowPauseNotif, so later passes skip it until it runs again. A completed
	 * record is listed only if it was running on an earlier pass, after which the flag is cleared
	 * so it isn't posted twice.
	 */
	private void buildNewNotifLists(
			Collection<DownloadInfo> downloadingDownloads) {
		mNewNotifActiveList = new ArrayList<DownloadInfo>();
		mNewNotifPauseList = new ArrayList<DownloadInfo>();
		mNewNotifCompleteList = new ArrayList<DownloadInfo>();
		for (DownloadInfo item : downloadingDownloads) {
			// Active is tested first, so a running record can never also land in the pause or
			// complete list on the same pass.
			if (isActiveAndVisible(item)) {
				addNotifListItem(mNewNotifActiveList, item);
				item.mIsLastStatusDownloading = true;
				item.mIsShouldShowPauseNotif = true;
			} else if (isPause(item) && item.mIsShouldShowPauseNotif) {
				// in order to only notice once,just notice if something new and
				// will set the flag be true again if next time something begin
				// to download
				addNotifListItem(mNewNotifPauseList, item);
				item.mIsShouldShowPauseNotif = false;
			} else if (isCompleteAndVisible(item)) {
				if (item.mIsLastStatusDownloading) {
					addNotifListItem(mNewNotifCompleteList, item);
					item.mIsLastStatusDownloading = false;
				}
			}
		}
	}

	private void addNotifListItem(List<DownloadInfo> notifList,
			DownloadInfo downloadInfo) {
		notifList.add(downloadInfo);
	}

	/**
	 * Lists are replaced by reference rather than cleared, so a list already handed to a caller is
	 * never emptied underneath it.
	 */
	private synchronized void buildNotifLists(
			Collection<DownloadInfo> downloadingDownloads) {
		buildNewNotifLists(downloadingDownloads);

		mNotifActiveList = mNewNotifActiveList;
		mNotifPauseList = mNewNotifPauseList;
		mNotifCompleteList = mNewNotifCompleteList;
	}

	/**
	 * Writes the ids of each list at error level, in the form "gyy:ACTIVE:5:7:", one log line per
	 * list.
	 */
	private void dumpNotifLists() {
		String str = "gyy:ACTIVE:";
		for (DownloadInfo item : mNotifActiveList) {
			str = str + item.mId + ":";
		}

		LeLog.e(str);

		str = "gyy:PAUSE:";
		for (DownloadInfo item : mNotifPauseList) {
			str = str + item.mId + ":";
		}

		LeLog.e(str);

		str = "gyy:COMPLETE:";
		for (DownloadInfo item : mNotifCompleteList) {
			str = str + item.mId + ":";
		}

		LeLog.e(str);
	}

	private static boolean isActiveAndVisible(DownloadInfo download) {
		// status 192 is running; visibility 0 and 1 are shown
		return download.mStatus == 192
				&& (download.mVisibility == 0 || download.mVisibility == 1);
	}

	/**
	 * Any of these three status codes counts as paused; the notice still depends on the record's
	 * pause flag.
	 */
	private static boolean isPause(DownloadInfo downloadInfo) {
		return downloadInfo.mStatus == 193
				|| downloadInfo.mStatus == 194
				|| downloadInfo.mStatus == 195;
	}

	/**
	 * Completion follows Downloads.Impl.isStatusCompleted, so both successful and failed downloads
	 * qualify, under the same visibility rule as active ones.
	 */
	private static boolean isCompleteAndVisible(DownloadInfo download) {
		return Downloads.Impl.isStatusCompleted(download.mStatus)
				&& (download.mVisibility == 0 || download.mVisibility == 1);
	}

	/**
	 * The channel is created at most once per instance, cached in mChannel; below Android O
	 * nothing happens. IMPORTANCE_MIN keeps these notifications silent and low in the shade.
	 */
	private void createChannelOver26(Context context){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mChannel == null){
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mChannel = new NotificationChannel(noti_id, noti_name, NotificationManager.IMPORTANCE_MIN);
			mChannel.setDescription(noti_description);
			notificationManager.createNotificationChannel(mChannel);
		}
	}

	private static String noti_name = "lenovo_browser_download";
	/**
	 * Builders set this id on Android O and later, so it has to match the channel created in
	 * createChannelOver26.
	 */
	public static String noti_id ="lenovo_browser_channel_1";
	private static String noti_description = "lenovo_browser_channel";
	private NotificationChannel mChannel = null;
	/**
	 * Cancels every notification posted by this application, including ones not posted through
	 * this class.
	 */
	public void cancelAll() {
		LeLog.e("gyy:oncreate");
		mNotifManager.cancelAll();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private synchronized void updateWithLocked(Collection<DownloadInfo> downloadingDownloads) {
		buildNotifLists(downloadingDownloads);
		dumpNotifLists();

		// Post or cancel the notification for active downloads
		addActiveNotification(mNotifActiveList);

		// Post notifications for paused downloads
		for (DownloadInfo pauseDownload : mNotifPauseList) {
			addPauseNotification(pauseDownload);
		}

		// Post notifications for complete downloads
		for (DownloadInfo completeDownload : mNotifCompleteList) {
			// The long id is narrowed to int, so ids beyond Integer.MAX_VALUE wrap to a different
			// notification id.
			mNotifManager.notify(TAG_COMPLETE,
					(int) completeDownload.mId,
					buildCompleteNotification(completeDownload));
		}
	}

	/**
	 * Every active update goes through the Notification.Builder variant; the RemoteViews variants
	 * are not reached from here.
	 */
	private void addActiveNotification(List<DownloadInfo> activeList) {
		addActiveNotificationWithBuilder(activeList);
	}

	/**
	 * Single-download counterpart, also routed to the builder variant.
	 */
	private void addActiveNotification(DownloadInfo downloadInfo) {
		addActiveNotificationWithBuilder(downloadInfo);
	}

	/**
	 * Update {@link NotificationManager} to show a single notification for
	 * the given active downloads, or cancel it when there are none.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void addActiveNotificationWithRemoteViews(
			List<DownloadInfo> activeList) {
		if (activeList.size() == 0) {
			mNotifManager.cancel(TAG_ACTIVE, NOTIFICATION_ID);
		} else {
			final CharSequence title = getDownloadTitle(mContext, activeList);

			long when = System.currentTimeMillis();
			final Notification notif = new Notification(
					android.R.drawable.stat_sys_download, title, when);
			RemoteViews remoteV = new RemoteViews(mContext.getPackageName(),
					R.layout.notification_item);

			remoteV.setTextViewText(R.id.notif_title, title);
			remoteV.setTextViewText(R.id.notif_content, getRemainingText(activeList));
			remoteV.setProgressBar(R.id.notif_progress, 100,
					calDownloadPercent(activeList), false);
			notif.contentView = remoteV;
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			// From Android S a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
			// added there; FLAG_UPDATE_CURRENT refreshes extras of the shared intent.
			final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
			PendingIntent intent = PendingIntent.getActivity(mContext, 0,
					mNotificationClickIntent, flag);
			notif.contentIntent = intent;
			mNotifManager.notify(TAG_ACTIVE, NOTIFICATION_ID, notif);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void addActiveNotificationWithRemoteViews(DownloadInfo downloadInfo) {
		long when = System.currentTimeMillis();
		final Notification notif = new Notification(
				android.R.drawable.stat_sys_download, downloadInfo.mTitle, when);
		RemoteViews remoteV = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_item);

		remoteV.setTextViewText(R.id.notif_title, downloadInfo.mTitle);
		remoteV.setTextViewText(R.id.notif_content, getRemainingText(downloadInfo));
		remoteV.setProgressBar(R.id.notif_progress, 100,
				calDownloadPercent(downloadInfo), false);
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		notif.contentView = remoteV;
		final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
		PendingIntent intent = PendingIntent.getActivity(mContext, 0,
				mNotificationClickIntent, flag);
		notif.contentIntent = intent;
		mNotifManager.notify(TAG_ACTIVE, (int) downloadInfo.mId, notif);
	}

	/**
	 * Throttle example: last post at 1000 ms and now 1300 ms gives 300, under 500, so nothing is
	 * posted; at 1600 ms it posts and records 1600. Clearing the map when the list is empty lets
	 * the next active download post at once.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addActiveNotificationWithBuilder(List<DownloadInfo> activeList) {
		// Updates are throttled to avoid flicker
		if (activeList.size() == 0) {
			mNotifManager.cancel(TAG_ACTIVE, NOTIFICATION_ID);
			mDownloadMap.clear();
		} else {
			long lastTime = 0;
			// No entry exists before the first post, so lastTime stays 0 and the gap is always
			// large enough to post.
			if (mDownloadMap.get(NOTIFICATION_ID) != null) {
				lastTime = mDownloadMap.get(NOTIFICATION_ID);
			}
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastTime < 500) {
				return;
			}

			// The timestamp is recorded only when a post goes ahead, so skipped calls don't push
			// the next allowed post further away.
			mDownloadMap.put(NOTIFICATION_ID, currentTime);

			final CharSequence title = getDownloadTitle(mContext, activeList);
			String remainingText = getRemainingText(activeList);
			String downloadInfo = getPercentString(activeList);
			createChannelOver26(mContext);
			Notification.Builder builder = new Notification.Builder(mContext);
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(android.R.drawable.stat_sys_download);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder.setChannelId(noti_id);
			}

			// If the launcher icon isn't a BitmapDrawable, only the time, small icon and channel
			// are set, and the notification goes out without title, text, progress or click
			// intent.
			if (mContext.getResources().getDrawable(
					R.drawable.ic_launcher_browser_icon) instanceof BitmapDrawable) {
				BitmapDrawable drawable = (BitmapDrawable) mContext.getResources()
						.getDrawable(R.drawable.ic_launcher_browser_icon);
				Bitmap bitmap = drawable.getBitmap();
				builder.setLargeIcon(bitmap);

				int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

				builder.setContentIntent(PendingIntent.getActivity(
						mContext, 0, mNotificationClickIntent,
						flag));
				builder.setProgress(100, calDownloadPercent(activeList), false);
				builder.setContentTitle(title);
				builder.setContentText(remainingText);
				builder.setContentInfo(downloadInfo);
			}

			final Notification notif = builder.getNotification();
			// Assigning flags replaces whatever the builder set, leaving auto-cancel as the only
			// flag.
			notif.flags = Notification.FLAG_AUTO_CANCEL;
			mNotifManager.notify(TAG_ACTIVE, NOTIFICATION_ID, notif);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addActiveNotificationWithBuilder(DownloadInfo downloadInfo) {
		String remainingText = getRemainingText(downloadInfo);
		String percentStr = getPercentString(downloadInfo);
		if(mNotificationList == null){
			mNotificationList = new SparseArray<>();
		}
		Notification noti = mNotificationList.get((int) downloadInfo.mId);
		if(noti == null){
			createChannelOver26(mContext);
			Notification.Builder builder = new Notification.Builder(mContext);
			builder.setWhen(System.currentTimeMillis());
			builder.setSmallIcon(android.R.drawable.stat_sys_download);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				builder.setChannelId(noti_id);
			}
			BitmapDrawable drawable = (BitmapDrawable) mContext.getResources()
					.getDrawable(R.drawable.ic_launcher_browser_icon);
			Bitmap bitmap = drawable.getBitmap();
			builder.setLargeIcon(bitmap);
			int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
			builder.setContentIntent(PendingIntent.getActivity(
					mContext, 0, mNotificationClickIntent,
					flag));
			builder.setProgress(100, calDownloadPercent(downloadInfo), false);
			builder.setContentTitle(getDownloadTitle(mContext, downloadInfo));
			builder.setContentText(remainingText);
			builder.setContentInfo(percentStr);
			noti = builder.getNotification();
			mNotificationList.append((int) downloadInfo.mId, noti);
		} else {
			// Update the existing notification's views in place
			RemoteViews remoteView = noti.contentView;
			remoteView.setProgressBar(android.R.id.progress, 100, calDownloadPercent(downloadInfo), false);
			// The info and text view ids aren't public constants, so they are looked up by name in
			// the framework's android package.
			Resources resources = Resources.getSystem();
			int infoId = resources.getIdentifier("info","id","android");
			int textId = resources.getIdentifier("text","id","android");
			remoteView.setTextViewText(android.R.id.title, getDownloadTitle(mContext, downloadInfo));
			remoteView.setTextViewText(textId, remainingText);
			remoteView.setTextViewText(infoId, percentStr);

		}
		// The cached instance is reposted under the same tag and id, so the system updates the
		// existing entry instead of adding a new one.
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		mNotifManager.notify(TAG_ACTIVE, (int) downloadInfo.mId, noti);

	}

	/**
	 * Paused notices always use the builder variant.
	 */
	private void addPauseNotification(DownloadInfo downloadInfo) {
		addPauseNotificationWithBuilder(downloadInfo);
	}

	/**
	 * Update {@link NotificationManager} to show the paused state of the
	 * given {@link DownloadInfo}.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("unused")
	private void addPauseNotificationWithRemoteViews(DownloadInfo item) {
		long when = System.currentTimeMillis();
		final Notification notif = new Notification(
				android.R.drawable.stat_sys_download, item.mTitle, when);
		RemoteViews remoteV = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_item);
		remoteV.setTextViewText(R.id.notif_title, item.mTitle);
		remoteV.setTextViewText(R.id.notif_content,
				mContext.getString(R.string.download_has_paused));
		remoteV.setProgressBar(R.id.notif_progress, 100,
				calDownloadPercent(item), false);

		notif.contentView = remoteV;
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
		PendingIntent intent = PendingIntent.getActivity(mContext, 0,
				mNotificationClickIntent, flag);
		notif.contentIntent = intent;
		mNotifManager.notify(TAG_PAUSE, (int) item.mId, notif);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void addPauseNotificationWithBuilder(DownloadInfo item) {
		String downloadInfo = getPercentString(mNotifPauseList);
		createChannelOver26(mContext);
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.ic_launcher_browser_icon);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(noti_id);
		}

		int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
		builder.setContentIntent(PendingIntent.getActivity(
				mContext, 0, mNotificationClickIntent,
				flag));
		builder.setProgress(100, calDownloadPercent(mNotifPauseList), false);
		builder.setContentTitle(getDownloadTitle(mContext, item));
		builder.setContentText(mContext.getString(R.string.download_has_paused));
		builder.setContentInfo(downloadInfo);
		builder.setAutoCancel(true);
		final Notification notif = builder.getNotification();
		mNotifManager.notify(TAG_PAUSE, (int) item.mId, notif);
	}

	/**
	 * Completed notices always use the builder variant.
	 */
	private Notification buildCompleteNotification(DownloadInfo downloadInfo) {
		return buildCompleteNotificationBuilder(downloadInfo);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Notification buildCompleteNotificationWithRemoteViews(
			DownloadInfo download) {
		long when = System.currentTimeMillis();
		final Notification notif = new Notification(
				android.R.drawable.stat_sys_download_done, download.mTitle, when);
		RemoteViews remoteV = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_item);
		remoteV.setTextViewText(R.id.notif_title, download.mTitle);
		if (Downloads.Impl.isStatusError(download.mStatus)) {
			remoteV.setTextViewText(R.id.notif_content,
					mContext.getText(R.string.notification_download_failed));
		} else if (Downloads.Impl.isStatusSuccess(download.mStatus)) {
			remoteV.setTextViewText(R.id.notif_content,
					mContext.getText(R.string.notification_download_complete));
		}
		remoteV.setViewVisibility(R.id.notif_progress, View.INVISIBLE);
		notif.contentView = remoteV;
		final int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
		PendingIntent intent = PendingIntent.getActivity(mContext, 0,
				mNotificationClickIntent, flag);
		notif.contentIntent = intent;
		notif.flags = Notification.FLAG_AUTO_CANCEL;
		return notif;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private Notification buildCompleteNotificationBuilder(DownloadInfo download) {
		createChannelOver26(mContext);
		Notification.Builder builder = new Notification.Builder(mContext);
		builder.setWhen(System.currentTimeMillis());
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setLargeIcon(LeBitmapUtil.getBitmap(mContext,
				R.drawable.ic_launcher_browser_icon));

		int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;

		builder.setContentIntent(PendingIntent.getActivity(mContext, 0,
				mNotificationClickIntent, flag));

		builder.setContentTitle(getDownloadTitle(mContext, download));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder.setChannelId(noti_id);
		}
		if (Downloads.Impl.isStatusError(download.mStatus)) {
			builder.setContentText(mContext
					.getText(R.string.notification_download_failed));
		} else if (Downloads.Impl.isStatusSuccess(download.mStatus)) {
			builder.setContentText(mContext
					.getText(R.string.notification_download_complete));
		}

		final Notification noti = builder.getNotification();
		noti.flags = Notification.FLAG_AUTO_CANCEL;
		return noti;
	}

	private String getPercentString(Collection<DownloadInfo> downloads) {
		return getPercentString(calDownloadPercent(downloads));
	}

	private String getPercentString(DownloadInfo download) {
		return getPercentString(calDownloadPercent(download));
	}

	/**
	 * Percent is formatted through a string resource, so the wording and symbol placement come
	 * from the locale.
	 */
	private String getPercentString(int percent) {
		return mContext.getString(R.string.download_percent, percent);
	}

	/**
	 * Downloads with an unknown total are left out of both sums. Example: 40 of 100 and 30 of 200
	 * bytes give 70 * 100 / 300 = 23. Multiplying before dividing keeps integer precision; a zero
	 * total yields 0 and a current count past the total is capped at 100.
	 */
	private int calDownloadPercent(Collection<DownloadInfo> downloads) {
		final long totalBytes = getTotalBytes(downloads);
		final long currentBytes = getCurrentBytes(downloads);
		long percent = -1;
		if (totalBytes > 0) {
			percent = currentBytes * 100 / totalBytes;
			if (percent > 100) {
				percent = 100;
			}
		} else {
			percent = 0;
		}

		return (int) percent;

	}

	/**
	 * Wraps the single record in a one-item list so the same sums and clamping apply.
	 */
	private int calDownloadPercent(DownloadInfo download) {
		List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
		downloads.add(download);
		return calDownloadPercent(downloads);
	}

	/**
	 * Non-empty titles are joined by commas and the final comma is dropped: "a.apk", "" and
	 * "b.zip" give "a.apk,b.zip". A null collection returns null, and when no title is usable the
	 * unknown-title string is returned.
	 */
	private static CharSequence getDownloadTitle(Context context,
			Collection<DownloadInfo> downloads) {

		StringBuffer strBuf = null;
		if (downloads == null) {
			return null;
		}else{
			strBuf = new StringBuffer();
		}

		for (DownloadInfo item : downloads) {
			if (!TextUtils.isEmpty(item.mTitle)) {
				strBuf.append(item.mTitle);
				strBuf.append(",");
			}
		}

		String result = strBuf.toString().trim();
		if(!TextUtils.isEmpty(result)){
			if(result.endsWith(",")){
				return result.substring(0,result.length()-1);
			}
			return result;
		}

		return context.getString(R.string.download_unknown_title);
	}

	/**
	 * Remaining time is bytes left times 1000 divided by summed speed. Example: total 1000,
	 * current 400, speed 200 gives 600 * 1000 / 200 = 3000 ms, shown as 3 seconds. A negative
	 * result is clamped to 0, and with no reported speed the text is empty.
	 */
	private String getRemainingText(Collection<DownloadInfo> downloads) {
		final long totalBytes = getTotalBytes(downloads);
		final long currentBytes = getCurrentBytes(downloads);
		final long speed = getSpeed(downloads);

		if (speed > 0) {
			final long remainingMillis = ((totalBytes - currentBytes) * 1000)
					/ speed;
			final String remainingDuration = formatDuration(remainingMillis >= 0 ? remainingMillis
					: 0);
			return mContext.getString(R.string.download_remaining,
					remainingDuration);
		} else {
			return "";
		}
	}

	/**
	 * With no speed reported the record's description is shown instead of an empty remaining-time
	 * text.
	 */
	private String getRemainingText(DownloadInfo download) {
		List<DownloadInfo> downloads = new ArrayList<DownloadInfo>();
		downloads.add(download);
		return getRemainingText(downloads).equals("") ?download.mDescription : getRemainingText(downloads);
	}

	private static CharSequence getDownloadTitle(Context context,
			DownloadInfo info) {
		if (!TextUtils.isEmpty(info.mTitle)) {
			return info.mTitle;
		} else {
			return context.getString(R.string.download_unknown_title);
		}
	}

	/**
	 * Records with a total of -1 are skipped here and in getTotalBytes, so current and total bytes
	 * are always summed over the same downloads.
	 */
	private long getCurrentBytes(Collection<DownloadInfo> downloads) {
		synchronized (mDownloadSpeed) {
			long result = 0;
			for (DownloadInfo download : downloads) {
				if (download.mTotalBytes != -1) {
					result += download.mCurrentBytes;
				}
			}
			return result;
		}
	}

	private long getTotalBytes(Collection<DownloadInfo> downloads) {
		synchronized (mDownloadSpeed) {
			long result = 0;
			for (DownloadInfo download : downloads) {
				if (download.mTotalBytes != -1) {
					result += download.mTotalBytes;
				}
			}
			return result;
		}
	}

	/**
	 * Speed is summed over the same downloads as the byte counts, so the remaining-time ratio
	 * compares like with like.
	 */
	private long getSpeed(Collection<DownloadInfo> downloads) {
		synchronized (mDownloadSpeed) {
			long result = 0;
			for (DownloadInfo download : downloads) {
				if (download.mTotalBytes != -1) {
					result += mDownloadSpeed.get(download.mId);
				}
			}
			return result;
		}
	}

	/**
	 * Picks the largest unit that fits and rounds to the nearest whole one: 5,400,000 ms is at
	 * least an hour and gives (5,400,000 + 1,800,000) / 3,600,000 = 2 hours, while 59,500 ms stays
	 * in seconds and gives 60 seconds.
	 */
	private String formatDuration(long millis) {
		// mContext is final and set only in the constructor, so this branch is taken only when the
		// notifier was built with a null context.
		if (mContext == null) {
            return formatDurationOld(millis);
		}
		final Resources res = mContext.getResources();
		if (millis >= DateUtils.HOUR_IN_MILLIS) {
			final int hours = (int) ((millis + (DateUtils.HOUR_IN_MILLIS / 2)) / DateUtils.HOUR_IN_MILLIS);
			return res.getQuantityString(R.plurals.duration_hours, hours,
					hours);
		} else if (millis >= DateUtils.MINUTE_IN_MILLIS) {
			final int minutes = (int) ((millis + (DateUtils.MINUTE_IN_MILLIS / 2)) / DateUtils.MINUTE_IN_MILLIS);
			return res.getQuantityString(R.plurals.duration_minutes, minutes,
					minutes);
		} else {
			final int seconds = (int) ((millis + (DateUtils.SECOND_IN_MILLIS / 2)) / DateUtils.SECOND_IN_MILLIS);
			return res.getQuantityString(R.plurals.duration_seconds, seconds,
					seconds);
		}
	}

    /**
     * Example: 3,725,000 ms is 3725 s, which gives 62 minutes and 5 seconds, then 1 hour and 2
     * minutes, returned as "1:2:5" with no zero padding.
     */
    private String formatDurationOld(long ms) {
		// formats as hours:minutes:seconds
		long sc = ms / 1000;
		long mn = 0;
		if (sc > 60) {
			mn = sc / 60;
			sc %= 60;
		}
		long hr = 0;
		if (mn > 60) {
			hr = mn / 60;
			mn %= 60;
		}
		return hr + ":" + mn + ":" + sc;
	}

}
