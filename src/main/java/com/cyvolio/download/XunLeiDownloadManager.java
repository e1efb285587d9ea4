package com.cyvolio.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.providers.downloads.DownloadProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class XunLeiDownloadManager {

	/**
	 * placeholder uri used for downloads added through addCompletedDownload
	 */
	private static final String NON_DOWNLOADMANAGER_DOWNLOAD = "non-dwnldmngr-download-dont-retry2download";
	/**
	 * recommend bytes the download task to run when mobile is connected
	 */
	private static long mRecommendedMaxBytesOverMobile = -1;
	/**
	 * the bytes we can run the download task
	 */
	private static long mMaxBytesOverMobile = -1;
	private final ContentResolver mResolver;
	private final Uri mBaseUri;
	private final String mPackageName;

	private final Context mContext;

	public XunLeiDownloadManager(Context context) {
		mContext = context;
		mBaseUri = DownloadProvider.getContentUri();
		mResolver = context.getContentResolver();
		mPackageName = context.getPackageName();
	}

	/**
	 * Returns the uri to the download provider.
	 * 
	 * @hide
	 */
	public static Uri getDownloadUri() {
		return DownloadProvider.getContentUri();
	}

	/**
	 * Constructs a uri for given download_id
	 * 
	 * @hide
	 */
	public static Uri getDownloadUri(long id) {
		return ContentUris.withAppendedId(DownloadProvider.getContentUri(), id);
	}

	/**
	 * Map an internal status and error code to an public error code.
	 */
	private static long getErrorCode(int status) {
		// HTTP codes 400..487 map to ERROR_HTTP_CLIENT_ERROR (1006) and 500..599 map to
		// ERROR_HTTP_SERVER_ERROR (1005). The upper bound 488 leaves 488..499 to the switch below.
		// For example, 404 gives 1006, 503 gives 1005 and 492 gives ERROR_FILE_ERROR (1001).
		if ((400 <= status && status < 488)
				|| (500 <= status && status < 600)) {
			return 400 <= status && status < 488 ? ERROR_HTTP_CLIENT_ERROR
					: ERROR_HTTP_SERVER_ERROR;
		}
		switch (status) {
		case 198:
			return ERROR_INSUFFICIENT_SPACE;

		case 199:
			return ERROR_DEVICE_NOT_FOUND;

		case 494:
		case 493:
			return ERROR_UNHANDLED_HTTP_CODE;

		case 495:
			return ERROR_HTTP_DATA_ERROR;

		case 492:
			return ERROR_FILE_ERROR;

		case 489:
			return ERROR_CANNOT_RESUME;

		case 488:
			return ERROR_FILE_ALREADY_EXISTS;

		case 497:
			return ERROR_TOO_MANY_REDIRECTS;
		}
		// Any status not handled above maps to 1000, the value of ERROR_UNKNOWN.
		return 1000L;
	}

	/**
	 * Get the maximum number of bytes that may be downloaded over the mobile
	 * network.
	 * 
	 * @hide
	 */
	public static Long getMaxBytesOverMobile(Context context) {
		initBytesOverMobile(context);
		return mMaxBytesOverMobile;
	}

	/**
	 * Map an internal status to a reason.
	 */
	private static long getPausedReason(int status) {
		// Each raw paused status maps to the public PAUSED_* constant: 194 to WAITING_TO_RETRY
		// (2), 195 to WAITING_FOR_NETWORK (3), 196 to QUEUED_FOR_WIFI (4) and 193 to PAUSED_BY_APP
		// (5). Anything else gives PAUSED_UNKNOWN (1).
		switch (status) {
		case 194:
			return 2L;

		case 195:
			return 3L;

		case 196:
			return 4L;

		case 193:
			return 5L;
		}

		return 1;
	}

	/**
	 * Get reason for the download's internal status.
	 */
	public static long getReason(int status) {
		// Only failed and paused downloads have a reason. Pending, running and successful ones
		// give 0.
		switch (translateStatus(status)) {
		case STATUS_FAILED:
			return getErrorCode(status);

		case STATUS_PAUSED:
			return getPausedReason(status);
		}

		return 0;
	}

	/**
	 * get the recommend max number of bytes over the mobile data
	 * 
	 * @hide
	 */
	public static Long getRecommendedMaxBytesOverMobile(Context context) {
		initBytesOverMobile(context);
		return mRecommendedMaxBytesOverMobile;
	}

	static String[] getWhereArgsForIds(long id[]) {
		String[] wherearray = new String[id.length];
		for (int i = 0; i < id.length; i++) {
			wherearray[i] = Long.toString(id[i]);
		}
		return wherearray;
	}

	/**
	 * Creates a selection clause that uses wildcards for an array of values.
	 * 
	 * @return The selection clause.
	 */
	static String getWhereClauseForIds(long id[]) {
		// This builds one placeholder per id in the same order as getWhereArgsForIds. For example,
		// ids {3, 7} give "(_id = ? OR _id = ? )" with args {"3", "7"}. An empty array gives "()".
		StringBuilder where = new StringBuilder();
		where.append("(");
		for (int i = 0; i < id.length; i++) {
			if (i > 0) {
				where.append("OR ");
			}
			where.append("_id");
			where.append(" = ? ");
		}
		where.append(")");
		return where.toString();
	}

	/**
	 * init the byte threshold to restrict to run downloads over mobile
	 */
	private static void initBytesOverMobile(Context context) {
		// The metadata is read again only while the cached pair is unset or inconsistent. Once a
		// valid pair is stored in these static fields, it is kept for the life of the process.
		if ((mRecommendedMaxBytesOverMobile < 0)
				|| (mMaxBytesOverMobile < 0)
				|| (mRecommendedMaxBytesOverMobile > mMaxBytesOverMobile)) {
			Bundle metaData = ContextUtils.getAppMetadata(context);

			// Both keys must be present. A value is parsed through toString, so an integer or a
			// numeric string is accepted. The pair is used only if 0 <= recommended <= max. A
			// missing key, a bad number or a parse exception falls through to the defaults below.
			if (metaData != null
					&& metaData.containsKey(KEY_RECOMMENDED_MAX_BYTES_OVER_MOBILE)
					&& metaData.containsKey(KEY_MAX_BYTES_OVER_MOBILE)) {
				try {
					long maxBytes = Long.valueOf(metaData.get(
							KEY_MAX_BYTES_OVER_MOBILE).toString());
					long recommendedMax = Long.valueOf(metaData.get(
							KEY_RECOMMENDED_MAX_BYTES_OVER_MOBILE).toString());
					if (maxBytes >= recommendedMax && recommendedMax >= 0) {
						mRecommendedMaxBytesOverMobile = recommendedMax;
						mMaxBytesOverMobile = maxBytes;
						return;
					}
				} catch (Exception e) {
					Log.w(LOG_TAG, "initBytesOverMobile faild!", e);
				}
			}
			// The defaults are 524288 bytes (512 KiB) recommended and 4194304 bytes (4 MiB) max,
			// which satisfy recommended <= max, so the check above will not run again.
			mRecommendedMaxBytesOverMobile = RECOMMENDED_MAX_BYTES_OVERMOBILE;
			mMaxBytesOverMobile = MAX_BYTES_OVER_MOBILE;
		}
	}

	private ParcelFileDescriptor openDownloadedFile(long id)
			throws FileNotFoundException {

		return mResolver.openFileDescriptor(getDownloadUri(id), "r");
	}

	/**
	 * Map an internal "status" to a public "status"
	 */
	public static int translateStatus(int status) {
		// 190 maps to pending, 192 to running, 200 to successful and 193..196 to paused. Every
		// other value maps to STATUS_FAILED (16). The assert runs only when assertions are
		// enabled, so in other cases unknown codes are reported as failed without any check.
		switch (status) {
		case 190:
			return 1;

		case 192:
			return 2;

		case 200:
			return 8;

		case 193:
		case 194:
		case 195:
		case 196:
			return 4;
		}
		assert Downloads.Impl.isStatusError(status);
		return 16;
	}

	private static void validateArgumentIsNonEmpty(String paramString1,
			String paramString2) {
		// Both null and empty strings are rejected.
		if (TextUtils.isEmpty(paramString2)) {
			throw new IllegalArgumentException(paramString1
					+ " can't be null");
		}
	}

	/**
	 * Broadcast intent action sent by the download manager when a download
	 * starts or completes.
	 */
	public static final String ACTION_DOWNLOAD_START_OR_COMPLETE = "android.intent.action.DOWNLOAD_START_OR_COMPLETE";
	/**
	 * Broadcast intent action sent by the download manager when the user clicks
	 * on a running download, either from a system notification or from the
	 * downloads UI.
	 */
	public static final String ACTION_NOTIFICATION_CLICKED = "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED";
	/**
	 * Intent action to launch an activity to display all downloads.
	 */
	public static final String ACTION_VIEW_DOWNLOADS = "android.intent.action.VIEW_DOWNLOADS";
	/** {@hide} */
	public static final String COLUMN_ALLOW_AUTO_RESUME = "allow_auto_resume";
	/** {@hide} */
	public static final String COLUMN_ALLOW_WRITE = "allow_write";
	/**
	 * Number of bytes download so far.
	 */
	public static final String COLUMN_BYTES_DOWNLOADED_SO_FAR = "bytes_so_far";
	/**
	 * The client-supplied description of this download.
	 */
	public static final String COLUMN_DESCRIPTION = "description";
	/** {@hide} 当前下载速度 */
	public static final String COLUMN_DOWNLOAD_SPEED = "download_speed";
	/**
	 * The ID of the download. A number that's assigned to the download when
	 * enqueued at the Download Manager.
	 */
	public static final String COLUMN_ID = "_id";
	/**
	 * The epoch time the of the last modification of this download, in
	 * milliseconds (since Jan. 1, 1970).
	 */
	public static final String COLUMN_LAST_MODIFIED_TIMESTAMP = "last_modified_timestamp";
	/**
	 * The local path of the downloaded file.
	 */
	public static final String COLUMN_LOCAL_FILENAME = "local_filename";
	/**
	 * The content URI of the destination file, if available. This is the
	 * content URI to the MediaProvider entry for this download.
	 */
	public static final String COLUMN_MEDIAPROVIDER_URI = "mediaprovider_uri";
	/** {@hide} */
	public static final String COLUMN_MEDIA_TYPE = "media_type";
	/** {@hide} 原始下载速度 */
	public static final String COLUMN_ORIGIN_SPEED = "origin_speed";
	/** {@hide} p2s当前下载速度 */
	public static final String COLUMN_P2S_SPEED = "p2s_speed";
	/**
	 * The reason why download is failed or paused.
	 */
	public static final String COLUMN_REASON = "reason";
	/** The current status of the download */
	public static final String COLUMN_STATUS = "status";
	
	/** {@hide} 新增的字段，当前status的原始值*/
	public static final String COLUMN_STATUS_ORIGINAL = "status_original";
	
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TOTAL_SIZE_BYTES = "total_size";
	/** Download this URI */
	public static final String COLUMN_URI = "uri";
	/** {@hide} */
	public static final String COLUMN_ERROR_MSG = "errorMsg";

	/**
	 * An identifier for a particular download, unique across the system.
	 * Clients use this ID to make subsequent calls related to the download.
	 */
	public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

	/**
	 * When clicks on multiple notifications are received, the following
	 * provides an array of download ids corresponding to the download
	 * notification that was clicked. It can be retrieved by the receiver of
	 * this Intent using {@link #getLongArrayExtra(String)}.
	 * 
	 * @hide
	 */
	public static final String EXTRA_NOTIFICATION_CLICK_DOWNLOAD_IDS = "extra_click_download_ids";
	/** broadcast时传递的download status下载状态 */
	public static final String EXTRA_DOWNLOAD_STATE = "extra_download_state";
	/** {@hide} broadcast时传递的download status状态原始值 */
	public static final String EXTRA_DOWNLOAD_STATE_ORIGINAL = "extra_download_state_original";
	public static final String INTENT_EXTRAS_SORT_BY_SIZE = "android.app.DownloadManager.extra_sortBySize";
	/** {@hide} 从metadata里获取APP_KEY的key */
	public static final String KEY_APP_KEY = "com.cyvolio.download.APP_KEY";
	/** {@hide} the metadata key to get MAX_BYTES_OVER_MOBILE */
	public static final String KEY_MAX_BYTES_OVER_MOBILE = "com.cyvolio.download.MAX_BYTES_OVER_MOBILE";
	/** {@hide} the metadata key to get MAX_CONCURRENT_DOWNLOADS */
	public static final String KEY_MAX_CONCURRENT_DOWNLOADS = "com.cyvolio.download.MAX_CONCURRENT_DOWNLOADS";
	/** {@hide} 从metadata里获取MAX_CONCURRENT_HIDDEN_DOWNLOADS的key */
	public static final String KEY_MAX_CONCURRENT_HIDDEN_DOWNLOADS = "com.cyvolio.download.MAX_CONCURRENT_HIDDEN_DOWNLOADS";
	/** {@hide} 从metadata里获取PRODUCT_NAME的key */
	public static final String KEY_PRODUCT_NAME = "com.cyvolio.download.PRODUCT_NAME";
	/** {@hide} the metadata key to get RECOMMENDED_MAX_BYTES_OVER_MOBILE */
	public static final String KEY_RECOMMENDED_MAX_BYTES_OVER_MOBILE = "com.cyvolio.download.RECOMMENDED_MAX_BYTES_OVER_MOBILE";
	private static final String LOG_TAG = "XunLeiDownloadManager";
	/**
	 * the max bytes we can run when the network is mobile
	 */
	public static final long MAX_BYTES_OVER_MOBILE = 4194304L;
	/**
	 * max concurrent downloads number
	 */
	public static final int MAX_CONCURRENT_DOWNLOADS = 10;
	
	/** 下载错误码： 文件错误*/
	public static final int ERROR_FILE_ERROR = 1001;
	/** 下载错误码： 未知错误, the default one*/
	public static final int ERROR_UNKNOWN = 1000;
	/** 下载错误码：未处理的http码*/
	public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
	/** 下载错误码：http data接收错误*/
	public static final int ERROR_HTTP_DATA_ERROR = 1004;
	/** 下载错误码：http server 错误, 500-600*/
	public static final int ERROR_HTTP_SERVER_ERROR = 1005;
	/** 下载错误码：400-488的http错误，客户端错误*/
	public static final int ERROR_HTTP_CLIENT_ERROR = 1006;
	/** 下载错误码：重定向太多*/
	public static final int ERROR_TOO_MANY_REDIRECTS = 1007;
	/** 下载错误码：空间不足*/
	public static final int ERROR_INSUFFICIENT_SPACE = 1008;
	/** 下载错误码：无设备*/
	public static final int ERROR_DEVICE_NOT_FOUND = 1009;
	/** 下载错误码：无法断点续传*/
	public static final int ERROR_CANNOT_RESUME = 1010;
	/** 下载错误码：文件已存在*/
	public static final int ERROR_FILE_ALREADY_EXISTS = 1011;
	/** 下载错误码：被阻止*/
	public static final int ERROR_BLOCKED = 1012;
	/**
	 * the paused download status, is paused by download_control = 1 in
	 * translateStatus: STATUS_PAUSED
	 */
	public static final int PAUSED_BY_APP = 5;
	/**
	 * the paused download status, is queued until wifi is available.
	 */
	public static final int PAUSED_QUEUED_FOR_WIFI = 4;
	/**
	 * the paused download status, for an unknown reason.
	 */
	public static final int PAUSED_UNKNOWN = 1;
	/**
	 * the paused download status, is paused because of no network in translate
	 * STATUS_PAUSED, mean the download will retry later.
	 */
	public static final int PAUSED_WAITING_FOR_NETWORK = 3;
	/**
	 * the paused download status, mean that it is waiting to retry.
	 */
	public static final int PAUSED_WAITING_TO_RETRY = 2;
	/**
	 * recommended byte to restrict to run the download task
	 */
	public static final long RECOMMENDED_MAX_BYTES_OVERMOBILE = 524288L;
	/**
	 * recommended max concurrent downloads number
	 */
	public static final int RECOMMENDED_MAX_CONCURRENT_DOWNLOADS = 5;
	/** The download has failed */
	public static final int STATUS_FAILED = 16;

	/** The download is paused */
	public static final int STATUS_PAUSED = 4;
	/** This download is waiting to start */
	public static final int STATUS_PENDING = 1;
	/** This download has started and hadn't stopped yet */
	public static final int STATUS_RUNNING = 2;
	/** This download has successfully completed. */
	public static final int STATUS_SUCCESSFUL = 8;
	/**
	 * This value is used to restrict queries to only some DownloadManager
	 * statuses. It is inclusive, meaning that any download with a status that
	 * appears in the bitmask will be included in the result.
	 */
	private static final int STATUS_MASK = 31;
	/**
	 * the column names of Download Provider database project into Downloads
	 * database
	 */
	public static final String[] PROJECTION_DOWNLOADS = { "_id",
			"_data AS local_filename", "mediaprovider_uri", "destination",
			"title", "description", "uri", "status", "hint",
			"mimetype AS media_type", "total_bytes AS total_size",
			"lastmod AS last_modified_timestamp", "current_bytes AS bytes_so_far"
			, "allow_auto_resume",
			"download_speed", "origin_speed", "p2s_speed",
			"errorMsg", "apk_version", "apk_package", "allow_write",
			"'placeholder' AS reason", "'placeholder' AS status_original"
			};
	

	/**
	 * Adds a file that was already downloaded to the download list.
	 * 
	 * @hide
	 */
	public long addCompletedDownload(String title, String description,
			boolean isMediaScannerScannable, String mimeType, String path,
			long length, boolean showNotification) {

		return addCompletedDownload(title, description, isMediaScannerScannable, mimeType, path, length, showNotification,
			 false);
	}
	
	/** @hide  新增了allowWrite参数 */
	public long addCompletedDownload(String title, String description,
			boolean isMediaScannerScannable, String mimeType, String path,
			long length, boolean showNotification, boolean allowWrite) {
		validateArgumentIsNonEmpty("title", title);
		validateArgumentIsNonEmpty("description", description);
		validateArgumentIsNonEmpty("path", path);
		validateArgumentIsNonEmpty("mimeType", mimeType);
		if (length < 0) {
			throw new IllegalArgumentException(
					" invalid value for param: totalBytes");
		}
		// The placeholder uri goes through the package-private constructor, which skips the HTTP
		// scheme warning. Passing null to toContentValues leaves notificationpackage null.
		Request request = new Request(NON_DOWNLOADMANAGER_DOWNLOAD);
		request.setTitle(title);
		request.setDescription(description);
		request.setMimeType(mimeType);
		ContentValues contentvalues = request.toContentValues(null);
		// The row is inserted as already successful (200) with destination 6, so it resolves to a
		// file uri from _data. scanned uses the same 0 (yes) and 2 (no) values as Request.
		contentvalues.put("destination", Integer.valueOf(6));
		contentvalues.put("_data", path);
		contentvalues.put("status", Integer.valueOf(200 /* STATUS_SUCCESS */));
		contentvalues.put("total_bytes", length);
		contentvalues.put("scanned", Integer.valueOf(isMediaScannerScannable?0:2));
		contentvalues.put("visibility",
				Integer.valueOf(showNotification ? Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION : Request.VISIBILITY_HIDDEN));
		contentvalues.put("allow_write",
				Integer.valueOf(allowWrite ? 1 : 0));
		// The id is the last path segment of the returned uri, for example 42 from ".../42". A
		// null uri is reported as -1.
		Uri uri = mResolver.insert(mBaseUri , contentvalues);
		if (uri == null) {
			return -1L;
		} else {
			return Long.parseLong(uri.getLastPathSegment());
		}
	}

	/** @hide */

	public Object createLoader(Context context, Query query,
			String className)  {
		return query.createCursorLoader(context, mBaseUri, PROJECTION_DOWNLOADS, className);
	}

	/**
	 * Enqueue a new download. The download will start automatically once the
	 * download manager is ready to execute it and connectivity is available.
	 * 
	 * @param request
	 *            the parameters specifying this download
	 * @return an ID for the download, unique across the system. This ID is used
	 *         to make future calls related to this download.
	 */
	public long enqueue(Request request) {
		// get ContentValues for request
		// get request uri
		ContentValues values = request.toContentValues(mPackageName);
		// A null insert result is reported as -1. Otherwise the id is parsed from the uri's last
		// path segment.
		Uri downloadUri = mResolver.insert(mBaseUri , values);
		if (downloadUri == null) {
			return -1;
		}
		long id = Long.parseLong(downloadUri.getLastPathSegment());
		return id;
	}

	/**
	 * Return the Mime type of a a download . Will be null if the download has
	 * not yet started, or if no mime type has been auto-discovered.
	 * 
	 * @param downloadId
	 *            the ID of the download
	 * @return a MIME type, or null if the download cannot be found
	 */
	public String getMimeTypeForDownloadedFile(long downloadId) {
		Query query = new Query().setFilterById(new long[] { downloadId });
		Cursor cursor = null;
		try {
			cursor = query(query);
			if (cursor == null)
				return null;
			if (!cursor.moveToFirst())
				return null;
			// COLUMN_MEDIA_TYPE is the projection alias of the provider's mimetype column.
			String mimeType = cursor.getString(cursor
					.getColumnIndexOrThrow(COLUMN_MEDIA_TYPE));
			return mimeType;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the uri of a successfully downloaded file.
	 * 
	 * @param downloadId
	 *                id of the download you want get uri
	 * @return the Uri points to the downloaded file, or null if the download
	 *         has not completed successfully or cannot be found
	 */
	public Uri getUriForDownloadedFile(long downloadId) {
		Query query = new Query().setFilterById(downloadId);
		Cursor cursor = null;
		Uri uri = null;
		try {
			cursor = query(query);
			if (cursor == null) {
				return uri;
			}		
			if (!cursor.moveToFirst())
				return uri;			
			int status = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATUS));
			// 1. check if the download succeeded
			if (STATUS_SUCCESSFUL != status) {
				return uri;
			}	
			
			int destination = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
			//2. provider-managed destinations get a content uri, the others a file uri
			if(destination == 1
					|| destination == 5
					|| destination == 3
					|| destination == 2) {
				uri =  ContentUris.withAppendedId(mBaseUri, downloadId);
			}
			else {
				String path = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_FILENAME));
				uri = Uri.fromFile(new File(path));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uri;
	}

	/**
	 * Mark the rows in DownloadProvider as "deleted". When deleted these rows
	 * become invisible to regular users (e.g. Download Manager app won't display
	 * it).
	 * 
	 * @param ids
	 * @return the number of rows affected
	 */
	public int markRowDeleted(long... ids) {
		// Rows are only flagged deleted = 1, and getSelection hides them from every later query.
		// An empty or null id list throws here, whereas pause and resume just log and return 0.
		if (ids == null || ids.length == 0) {
			// called with nothing to remove!
			throw new IllegalArgumentException("input param 'ids' can't be null");
		}
		// 设置这行为已删除，并不真实的删除记录
		ContentValues values = new ContentValues();
		values.put("deleted", 1);
		// A single id updates through the item uri with no selection. Several ids use the OR
		// clause from getWhereClauseForIds.
		return ids.length == 1 ? 
				// 单个删除
				mResolver.update(
						ContentUris.withAppendedId(mBaseUri, ids[0]), values, null, null)
				// 批量删除，使用带where的更新
				: mResolver.update(mBaseUri,
						values, getWhereClauseForIds(ids), getWhereArgsForIds(ids));
	}

	/**
	 * Pauses the download if possible.
	 * @param ids
	 * @return
	 */
	public int pauseDownload(long... ids) {
		if (ids == null || ids.length == 0) {
			// called with nothing to pause!
			Log.w(LOG_TAG, "input param 'ids' can't be null");
			return 0;
		}

		ContentValues values = new ContentValues();
		// Pausing writes control 1 and raw status 193, the same values setDownloadDelay uses. This
		// status reads back as STATUS_PAUSED with reason PAUSED_BY_APP (5).
		values.put("control", 1);
		values.put("status", 193);
		return ids.length == 1 ? 
				// 单个暂停
				mResolver.update(
						ContentUris.withAppendedId(mBaseUri, ids[0]), values, null, null)
				// 批量暂停，使用带where的更新
				: mResolver.update(mBaseUri, values, getWhereClauseForIds(ids), getWhereArgsForIds(ids));

	}

	/** @hide */

	public Cursor query(Query query) {
		Cursor cursor = query.runQuery(mResolver, PROJECTION_DOWNLOADS, mBaseUri);
		if (cursor == null) {
			return null;
		}
		// The wrapper makes status, reason and status_original return public values. A null result
		// from runQuery is passed through unchanged.
		return new CursorTranslator(cursor);
	}

	/**
	 * {@hide} Removes the downloads. If allDownloads is true, successfully
	 * completed downloads are deleted from the provider and the others are
	 * marked as deleted; otherwise all of them are only marked as deleted.
	 */
	public int remove(boolean allDownloads, long... ids) {
		if (!allDownloads) {
			return markRowDeleted(ids);
		}

		if (ids == null || ids.length == 0) {
			// called with nothing to remove!
			throw new IllegalArgumentException("input param 'ids' can't be null");
		}
		
		Cursor cursor = null;
		if (ids.length == 1) {
			 // This queries the resolver directly rather than through query(), so status is the
			 // raw provider code and the deleted filter of Query is not applied.
			 cursor = mResolver.query(
					ContentUris.withAppendedId(mBaseUri, ids[0]), new String[] {"_id","status"},null, null, null);
		} else {
			 cursor = mResolver.query(mBaseUri,
					new String[] {"_id","status"}, getWhereClauseForIds(ids), getWhereArgsForIds(ids), null);
		}

		// Successful rows (raw 200) are deleted for real, and every other row is only marked
		// deleted. The result is the sum of both counts. A null cursor returns 0, and an empty
		// cursor skips the loop because isAfterLast is already true.
		if (cursor != null) {
			int cursorId = cursor.getColumnIndex("_id");
			int cursorStatus = cursor.getColumnIndex("status");
			ArrayList<Long> suceeded = new ArrayList<Long>();
			ArrayList<Long> others = new ArrayList<Long>();
			int deleted = 0;
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				// raw provider status, 200 means success
				if(200 == cursor.getInt(cursorStatus))suceeded.add(cursor.getLong(cursorId));
				else others.add(cursor.getLong(cursorId));
				cursor.moveToNext();
			}
			if (cursor != null) {
				cursor.close();
			}
			
			//批量删除sueeded的
			if(suceeded.size() > 1){
				long[] suceededId = new long[suceeded.size()];
				for (int j =0; j< suceededId.length; j++) {
					suceededId[j]  = suceeded.get(j);
				}
				deleted += mResolver.delete(mBaseUri, getWhereClauseForIds(suceededId), getWhereArgsForIds(suceededId));
			}
			else if(suceeded.size() == 1){
				deleted+= mResolver.delete(ContentUris.withAppendedId(mBaseUri, suceeded.get(0)), null, null);
			}
			
			// 删除其他的
			if(others.size() > 0){
				long[] othersId = new long[others.size()];
				for (int j =0; j< othersId.length; j++) {
					othersId[j]  = others.get(j);
				}
				deleted+= markRowDeleted(othersId);
			}
			return deleted;
		}
		return 0;
	}

	/**
	 * {@hide} Marks the downloads as deleted.
	 */
	public int remove(long... ids) {
		return markRowDeleted(ids);
	}

	/**
	 * Restart the given downloads, which must have already completed
	 * (successfully or not).
	 * 
	 * @param ids
	 *            the IDs of the downloads
	 * @return the number of rows updated, or 0 if a download is incomplete
	 * @hide
	 */
	public int restartDownload(long... ids) {
		Cursor cursor = query(new Query().setFilterById(ids));
		try {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				// The cursor comes from query(), which wraps it in CursorTranslator, so status is
				// already the public value (8 or 16), not the raw provider code. One incomplete
				// row aborts the whole call with 0 before anything is updated.
				if (status != STATUS_SUCCESSFUL && status != STATUS_FAILED) {
					Log.w(LOG_TAG,
							"Cannot restart incomplete download: "
									+ cursor.getLong(cursor.getColumnIndex("_id")));
					return 0;
				}
			}
		} finally {
			cursor.close();
		}

		ContentValues values = new ContentValues();
		// These values reset the row to pending (190) with no bytes, unknown total (-1), no local
		// file and a zero failure count, so the provider starts the download from scratch.
		values.put("current_bytes", 0);
		values.put("total_bytes", -1);
		values.putNull("_data");
		values.put("control", 0);
		values.put("status", 190);
		values.put("numfailed", 0);
		return mResolver.update(mBaseUri, values, getWhereClauseForIds(ids), getWhereArgsForIds(ids));
	}

	/**
	 * Resumes the download if paused.
	 * @param ids
	 * @return
	 */
	public int resumeDownload(long... ids) {
		if (ids == null || ids.length == 0) {
			// called with nothing to resume!
			Log.w(LOG_TAG, "input param 'ids' can't be null");
			return 0;
		}

		ContentValues values = new ContentValues();
		// Resuming puts the row back to pending (190) with a zero failure count. Unlike
		// restartDownload, it keeps the bytes already downloaded.
		values.put("control", 0);
		values.put("status", 190);
		values.put("numfailed", 0);
		return ids.length == 1 ? 
				// 单个恢复
				mResolver.update(
						ContentUris.withAppendedId(mBaseUri, ids[0]), values, null, null)
				// 批量恢复，使用带where的更新
				: mResolver.update(mBaseUri, values, getWhereClauseForIds(ids), getWhereArgsForIds(ids));

	}

	/** @hide */
	public static class CursorTranslator extends CursorWrapper {

		@Override
		public int getInt(int columnIndex) {
			// getInt goes through getLong so that both getters return the translated values. Other
			// getters are not overridden here.
			return (int) getLong(columnIndex);
		}

		@Override
		public long getLong(int columnIndex) {
			// COLUMN_REASON and COLUMN_STATUS_ORIGINAL are projected as the literal 'placeholder',
			// so their values are always computed here from the raw status column. COLUMN_STATUS
			// itself is rewritten to the public STATUS_* value, for example 195 becomes
			// STATUS_PAUSED (4) and 404 becomes STATUS_FAILED (16).
			if (getColumnName(columnIndex).equals(COLUMN_REASON)) {
				int status = super.getInt(getColumnIndex(COLUMN_STATUS));
				return getReason(status);
			} else if (getColumnName(columnIndex).equals(COLUMN_STATUS)) {
				int status = super.getInt(getColumnIndex(COLUMN_STATUS));
				return translateStatus(status);
			} else if (getColumnName(columnIndex).equals(COLUMN_STATUS_ORIGINAL)) {
				int status = super.getInt(getColumnIndex(COLUMN_STATUS));
				return status;
			} else {
				return super.getLong(columnIndex);
			}
		}
		/** @hide */
		public CursorTranslator(Cursor cursor) {
			super(cursor);
		}
	}

	/**
	 * This class may be used to filter download manager queries.
	 */
	public static class Query {
		/**
		 * Constant for use with {@link #orderBy}
		 * 
		 * @hide
		 */
		public static final int ORDER_ASCENDING = 1;

		/**
		 * Constant for use with {@link #orderBy}
		 * 
		 * @hide
		 */
		public static final int ORDER_DESCENDING = 2;

		private long[] mIds = null;
		private Integer mStatusFlags = null;
		private String mOrderByColumn = "lastmod";
		private int mOrderDirection = ORDER_DESCENDING;

		private boolean mOnlyIncludeVisibleInDownloadsUi = false;
		/** {@hide} query invisble downloads only*/
		private boolean mOnlyIncludeInvisible = false;		

		/**
		 * @hide
		 */
		private String joinStrings(String joiner, Iterable<String> parts) {
			StringBuilder builder = new StringBuilder();
			boolean first = true;
			for (String part : parts) {
				if (!first) {
					builder.append(joiner);
				}
				builder.append("(");
				builder.append(part);
				builder.append(")");
				first = false;
			}
			return builder.toString();
		}

		private String statusClause(String operator, int value) {
			// The value is quoted, for example status='190', so no selection args are needed for
			// it.
			return "status" + operator + "'" + value + "'";
		}
		/**
		 * {@hide} Creates a loader of the given class by reflection.
		 * @param context
		 * @param baseUri
		 * @param projection
		 * @param className
		 * @return the loader, or null if it cannot be created
		 */
		Object createCursorLoader(Context context, Uri baseUri, String[] projection, String className) {
			Object object = null ;
			String selection =  getSelection();
			String[] selectionArgs = getSelectionArgs();
			String sortOrder = getSortOrder();
			try {     
				 // The named class must have a public constructor taking (Context, Uri, String[],
				 // String, String[], String), the signature of a cursor loader. Any reflection
				 // failure, including an exception thrown by that constructor, is printed and the
				 // method returns null.
				 Class parameterTypes[] = new Class[]{Context.class,Uri.class,String[].class,String.class,String[].class,String.class};
				 object = Class.forName(className) 
				              .getConstructor(parameterTypes). // 指定获取的构造函数
				              newInstance(context, baseUri, projection,selection, selectionArgs, sortOrder);   
				} catch (ClassNotFoundException e) {
				 e.printStackTrace();
				} catch (NoSuchMethodException e) {
				 e.printStackTrace();
				} catch (IllegalArgumentException e) {
				 e.printStackTrace();
				} catch (InstantiationException e) {
				 e.printStackTrace();
				} catch (IllegalAccessException e) {
				 e.printStackTrace();
				} catch (InvocationTargetException e) {
				 e.printStackTrace();
				}   
			return  object;
		}

		
		/**
		 * {@hide} Builds the selection clause, supporting filtering to only
		 * invisible rows.
		 */
		public String getSelection() {
			// Each part is wrapped in parentheses and the parts are joined with AND. For example,
			// ids {5} with STATUS_PAUSED gives "((_id = ? )) AND ((status='193') OR (status='194')
			// OR (status='195') OR (status='196')) AND (deleted != '1')".
			List<String> parts = new ArrayList<String>();
			if (mIds != null) {
				parts.add(getWhereClauseForIds(mIds));
			}

			if (mStatusFlags != null) {
				List<String> statusParts = new ArrayList<String>();
				if ((mStatusFlags & STATUS_PENDING) != 0) {
					statusParts.add(statusClause("=",
							190 /* DownloadManager.STATUS_PENDING  */));
				}
				if ((mStatusFlags & STATUS_RUNNING) != 0) {
					statusParts.add(statusClause("=",
							192 /* DownloadManager.STATUS_RUNNING  */));
				}
				if ((mStatusFlags & STATUS_PAUSED) != 0) {
					statusParts
							.add(statusClause(
									"=",
									193 /* DownloadManager.PAUSED_BY_APP */));
					statusParts
							.add(statusClause(
									"=",
									194 /* DownloadManager.PAUSED_WAITING_TO_RETRY */));
					statusParts
							.add(statusClause(
									"=",
									195 /* DownloadManager.PAUSED_WAITING_FOR_NETWORK */));
					statusParts.add(statusClause("=",
							196 /* DownloadManager.PAUSED_QUEUED_FOR_WIFI */));
				}
				if ((mStatusFlags & STATUS_SUCCESSFUL) != 0) {
					statusParts.add(statusClause("=",
							200 /* DownloadManager.STATUS_SUCCESS  */));
				}
				// The failed filter matches raw codes 400..599 plus 198 and 199.
				if ((mStatusFlags & STATUS_FAILED) != 0) {
					statusParts.add("(" + statusClause(">=", 400) + " AND "
							+ statusClause("<", 600) + ")");
					statusParts
							.add(statusClause("=",
									198 /* DownloadManager.ERROR_INSUFFICIENT_SPACE */));
					statusParts
							.add(statusClause("=",
									199 /* DownloadManager.ERROR_DEVICE_NOT_FOUND */));
				
				}				
				parts.add(joinStrings(" OR ", statusParts));
			}

			// by default, invisible rows are returned too
			if(mOnlyIncludeInvisible){
				parts.add("is_visible_in_downloads_ui" + " = '0'");
			} else if (mOnlyIncludeVisibleInDownloadsUi) {
				parts.add("is_visible_in_downloads_ui"
						+ " != '0'");
			}

			// only return rows which are not marked 'deleted = 1'  
			parts.add("deleted" + " != '1'");
			
			String selection = joinStrings(" AND ", parts);
			return selection;
		}

		/**
		 * @hide
		 */
		public String[] getSelectionArgs() {
			// Only the id filter uses placeholders. Status and visibility values are inlined into
			// the selection, so the number of args always equals the number of ids.
			String[] l = new String[] {};
			return mIds != null ? getWhereArgsForIds(mIds) : l;
		}

		/**
		 * @hide
		 */

		public String getSortOrder() {
			// The default sort is lastmod DESC, newest first.
			String direction = mOrderDirection == ORDER_ASCENDING ? "ASC"
					: "DESC";
			return mOrderByColumn + " " + direction;
		}

		/**
		 * Include only the downloads with these IDs.
		 * 
		 * @return this object
		 */
		public Query setFilterById(long... ids) {
			mIds = ids;
			return this;
		}

		/**
		 * Include only downloads with status matching any the given status
		 * flags.
		 * 
		 * @param flags
		 *            any combination of the STATUS_ bit flags
		 * @return this object
		 */
		public Query setFilterByStatus(int flags) {
			// STATUS_MASK is 31, which covers bits 1, 2, 4, 8 and 16. Flags with none of these
			// bits set are rejected. Extra bits outside the mask are stored but never matched in
			// getSelection.
			if ((flags & STATUS_MASK) == 0) {
				throw new IllegalArgumentException("invaild status.");
			}
			mStatusFlags = flags;
			return this;
		}

		/**
		 * Controls whether this query includes the invisible downloads in download ui
		 * @hide
		 */
		public Query setOnlyIncludeInvisible( boolean value) {
			mOnlyIncludeInvisible = value;
			return this;
		}
		
	
		/**
		 * Controls whether this query includes the downloads visible in download UI
		 * 
		 * @hide
		 */
		public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
			mOnlyIncludeVisibleInDownloadsUi = value;
			return this;
		}

		/**
		 * @hide
		 */
		Cursor runQuery(ContentResolver resolver, String[] projection,
				Uri baseUri) {
			// Any exception from the provider is swallowed and reported as a null cursor, which
			// query() passes on as null.
			try {
				Cursor cursor = resolver.query(baseUri, projection,
						getSelection(), getSelectionArgs(), getSortOrder() );
				return cursor;				
			} catch (Exception e) {
				return null;
			}
		}

		/**
		 * Change the sort order of the returned Cursor.
		 * 
		 * @param column
		 *            one of the COLUMN_* constants; currently, only
		 *            {@link #COLUMN_TOTAL_SIZE_BYTES},
		 *            {@link #COLUMN_ID} and
		 *            {@link #COLUMN_LAST_MODIFIED_TIMESTAMP} are supported.
		 * @param direction
		 *            either {@link #ORDER_ASCENDING} or
		 *            {@link #ORDER_DESCENDING}
		 * @return this object
		 * @hide
		 */
		public Query orderBy(String column, int direction) {
			if (direction != ORDER_ASCENDING && direction != ORDER_DESCENDING) {
				throw new IllegalArgumentException("Invalid direction: "
						+ direction);
			}

			// Public column names are mapped to provider column names. Any other name throws, and
			// so does an invalid direction.
			if (column.equals(COLUMN_LAST_MODIFIED_TIMESTAMP)) {
				mOrderByColumn = "lastmod";
			} else if (column.equals(COLUMN_TOTAL_SIZE_BYTES)) {
				mOrderByColumn = "total_bytes";
			} else if (column.equals(COLUMN_ID)) {
				mOrderByColumn = "_id";
			} else if (column.equals(COLUMN_LAST_MODIFIED_TIMESTAMP)) {
				mOrderByColumn = "lastmod";
			} else {
				throw new IllegalArgumentException("Cannot order by " + column);
			}
			mOrderDirection = direction;
			return this;
		}

	}

	/**
	 * This class contains all the information necessary to request a new
	 * download. The URI is the only required parameter.
	 * <p>
	 * Note that the default download destination is a shared volume where the
	 * system might delete your file if it needs to reclaim space for system
	 * use. If this is a problem, use a location on external storage (see
	 * {@link #setDestinationUri(Uri)}.
	 */
	public static class Request {
		/**
		 * Bit flag for {@link #setAllowedNetworkTypes} corresponding to
		 * {@link ConnectivityManager#TYPE_MOBILE}.
		 */
		public static final int NETWORK_MOBILE = 1 << 0;

		/**
		 * Bit flag for {@link #setAllowedNetworkTypes} corresponding to
		 * {@link ConnectivityManager#TYPE_WIFI}.
		 */
		public static final int NETWORK_WIFI = 1 << 1;

		/**
		 * if the file is available to media scanners After completion, the
		 * downloaded file will be available to media scanners, like the
		 * MediaScanner application that catalogs audios
		 * 
		 * @see #SCANNABLE_VALUE_NO
		 */
		private static final int SCANNABLE_VALUE_YES = 0;

		/**
		 * if the download's file is not available to media scanner After
		 * completion, the downloaded file will not be available to media
		 * scanners.
		 * 
		 * @see #SCANNABLE_VALUE_YES
		 */
		private static final int SCANNABLE_VALUE_NO = 2;

		/**
		 * Display the notification when this request would be shown in the
		 * Downloads UI.
		 */
		public static final int VISIBILITY_VISIBLE = 0;

		/**
		 * Display the notification for this download while it runs and after
		 * completion.
		 * 
		 * @see #setNotificationVisibility(int)
		 */
		public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;

		/**
		 * Hide the notification for this download.
		 * 
		 * @see #setNotificationVisibility(int)
		 */
		public static final int VISIBILITY_HIDDEN = 2;

		/**
		 * Display the notification only when the download is complete.
		 * 
		 * @see #setVisibleInDownloadsUi(boolean)
		 * @see #setNotificationVisibility(int)
		 */
		public static final int VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION = 3;

		/** the URI to download from */
		private Uri mUri;

		/** Uri where downloaded file will be stored. */
		private Uri mDestinationUri;

		/**
		 * Title of this download, to be displayed in notifications and the
		 * Downloads UI.
		 */
		private CharSequence mTitle;

		/**
		 * Description of this download, to be displayed in notifications and
		 * the Downloads UI.
		 */
		private CharSequence mDescription;

		/**
		 * MIME type of the resource referenced by this URI. This may be used to
		 * filter downloads in the Downloads UI.
		 */
		private String mMimeType;

		/** Non-HTTP headers, added by calls to .addRequestHeader() */
		private List<Pair<String, String>> mRequestHeaders = new ArrayList<Pair<String, String>>();

		/** allowed network types in bitfield form */
		private int mAllowedNetworkTypes = ~0; // default to all network types
												// allowed

		/** if the download can roam. True by default */
		private boolean mRoamingAllowed = true;

		/** if the download uses metered connections. True by default */
		private boolean mMeteredAllowed = true;

		/** if the download's file is available to media scanner */
		private boolean mScannable = false;

		/** the download will use download manager's cache dir, if possible */
		private boolean mUseSystemCache = false;

		/** If the download is visible in the Downloads UI. True by default. */
		private boolean mIsVisibleInDownloadsUi = true;

		/** download will start paused if true */
		private boolean mDownloadDelay = false;

		private boolean mDownloadSpdy = true;

		/** if the download may be resumed automatically. True by default */
		private boolean mAutoResumeAllowed = true;
		/** Can take on any value mNotificationVisilibity can */
		private int mNotificationVisibility = VISIBILITY_VISIBLE;

		/**
		 * @throws NullPointerException
		 *             if {@code uri} is {@code null}
		 */
		public Request(Uri uri) {
			super();
			if (uri == null) {
				throw new NullPointerException();
			}
			// only a warning is logged for non-HTTP(S) schemes
			String scheme = uri.getScheme();
			
			// Other schemes only produce a warning. The uri is still accepted.
			if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
				Log.w(LOG_TAG, "Can only download HTTP/HTTPS URIs:" + uri);
			}
			mUri = uri;
		}

		Request(String uriString) {
			mUri = Uri.parse(uriString);
		}

		/** Puts the request in ContentValues */
		private void encodeHttpHeaders(ContentValues values) {
			int index = 0;
			for (Pair<String, String> header : mRequestHeaders) {
				// Each header is stored as "name: value" under http_header_0, http_header_1 and so
				// on, which is why addRequestHeader rejects ':' in names.
				String headerString = header.first + ": " + header.second;
				values.put("http_header_" + index, headerString);
				index++;
			}
		}

		/**
		 * Put a ContentValue only if its value is not null.
		 * 
		 * @param values
		 *            ContentValues to add the value to.
		 * @param key
		 *            Key for the value.
		 * @param value
		 *            can be null.
		 */
		private void putIfNonNull(ContentValues values, String key, Object value) {
			if (value != null) {
				// CharSequence values such as the title and description are stored as their String
				// form. Null values leave the column absent.
				values.put(key, value.toString());
			}
		}

		/**
		 * Set whether this download may proceed over a metered network
		 * connection. By default, metered network connections are allowed. Note
		 * that the user may have marked specific networks as metered, so
		 * denying metered bandwidth here may still result in some downloads not
		 * being started.
		 * 
		 * @param allowed
		 *            whether to allow a metered network connection
		 * @return this object
		 * @hide
		 */
		private Request setAllowedOverMetered(boolean allowed) {
			mMeteredAllowed = allowed;
			return this;
		}

		/**
		 * Set the local destination for the downloaded file to a path within
		 * the application's external files directory (as returned by
		 * {@link Context#getExternalFilesDir(String)}.
		 * <p>
		 * The downloaded file is not scanned by MediaScanner. But it can be
		 * made scannable by calling {@link #allowScanningByMediaScanner()}.
		 * 
		 * @param context
		 *            the {@link Context} to use in determining the external
		 *            files directory
		 * @param dirType
		 *            the directory type to pass to
		 *            {@link Context#getExternalFilesDir(String)}
		 * @param subPath
		 *            the path within the external directory, including the
		 *            destination filename
		 * @return this object
		 * @throws IllegalStateException
		 *             if the external files directory cannot be created.
		 */
		public Request setDestinationInExternalFilesDir(Context context,
				String dirType, String subPath) {
			// get the root of file external storage
			// error if mkdir fail
			File file = context.getExternalFilesDir(dirType);
			// The directory must exist as a directory or be creatable. Otherwise this throws
			// before the destination is changed.
			if (file == null) {
				throw new IllegalStateException(
						"Failed to get external storage files directory");
			} else if (file.exists()) {
				if (!file.isDirectory()) {
					throw new IllegalStateException(file.getAbsolutePath()
							+ " already exists and is not a directory");
				}
			} else {
				if (!file.mkdirs()) {
					throw new IllegalStateException(
							"Unable to create directory: "
									+ file.getAbsolutePath());
				}
			}
			setDestinationFromBase(file, subPath);
			return this;
		}

		/**
		 * Set the local destination for the downloaded file to a path within
		 * the public external storage directory (as returned by
		 * {@link Environment#getExternalStoragePublicDirectory(String)}.
		 * 
		 * @param dirType
		 *            the directory type to pass to
		 *            {@link Environment#getExternalStoragePublicDirectory(String)}
		 * @param subPath
		 *            the path within the external directory, including the
		 *            destination filename
		 * @return this object
		 * @throws IllegalStateException
		 *             if the external storage directory cannot be created.
		 */
		public Request setDestinationInExternalPublicDir(String dirType,
				String subPath) {
			File file = Environment.getExternalStoragePublicDirectory(dirType);
			// Same checks as setDestinationInExternalFilesDir, applied to the public directory for
			// dirType.
			if (file == null) {
				throw new IllegalStateException(
						"Failed to get external storage public directory");
			} else if (file.exists()) {
				if (!file.isDirectory()) {
					throw new IllegalStateException(file.getAbsolutePath()
							+ " already exists and is not a directory");
				}
			} else {
				if (!file.mkdirs()) {
					throw new IllegalStateException(
							"Unable to create directory: "
									+ file.getAbsolutePath());
				}
			}
			setDestinationFromBase(file, subPath);
			return this;
		}

		/**
		 * Set the local destination for the downloaded file.
		 * <p>
		 * The downloaded file is not scanned by MediaScanner. But it can be
		 * made scannable by calling {@link #allowScanningByMediaScanner()}.
		 * 
		 * @param uri
		 *            the destination Uri
		 * @return this object
		 * @see #setDestinationInExternalFilesDir(Context, String, String)
		 * @see #setDestinationInExternalPublicDir(String, String)
		 */
		public Request setDestinationUri(Uri uri) {
			mDestinationUri = uri;
			return this;
		}

		private void setDestinationFromBase(File base, String subPath) {
			if (subPath == null) {
				throw new NullPointerException("subPath cannot be null");
			}
			// subPath is appended to the base file uri. It may contain subdirectories and must
			// include the file name.
			mDestinationUri = Uri.withAppendedPath(Uri.fromFile(base), subPath);
		}

		/**
		 * Is the download to should be started paused?
		 * @param value
		 *            true, if the download to should be started paused
		 * @return this DownloadRequest.
		 */

		public Request setDownloadDelay(boolean value) {
			mDownloadDelay = value;
			return this;
		}

		
		/**
		 * 
		 * @param value
		 * 			if it is true, we will try to use spdy
		 */
		public Request setDownloadSpdy(boolean value) {
			mDownloadSpdy = value;
			return this;
		}
		/**	if the file can be scanned by scanner, not scannable by default.
		 * After completion, the downloaded file will be available to
		 * MediaScanner.
		 */
		public void allowScanningByMediaScanner() {
			mScannable = true;
		}

		@Deprecated
		private Request setDestinationToSystemCache() {
			mUseSystemCache = true;
			return this;
		}

		/**
		 * Add a HTTP header to be included with the download request. The
		 * header will be added to the end of the list.
		 * 
		 * @param header
		 *            HTTP header name
		 * @param value
		 *            header value
		 * @return this object
		 */
		public Request addRequestHeader(String header, String value) {
			if (header == null) {
				throw new NullPointerException("header cannot be null");
			}
			// A colon in the name would make the encoded "name: value" string ambiguous. A null
			// value is stored as an empty string.
			if (header.contains(":")) {
				throw new IllegalArgumentException("header may not contain ':'");
			}
			if (value == null) {
				value = "";
			}
			mRequestHeaders.add(Pair.create(header, value));
			return this;
		}

		/**
		 * Set whether this download may be resumed automatically. True by
		 * default.
		 * @param value
		 *            true, if the download may be resumed automatically
		 * @return this DownloadRequest.
		 */

		public Request setAllowedAutoResume(boolean value) {
			mAutoResumeAllowed = value;
			return this;
		}

		/**
		 * The types of networks over which this download may proceed. By
		 * default, all network types are allowed. Set this to
		 * {@link #NETWORK_WIFI} to restrict the use of bandwidth to the least
		 * expensive network currently available.
		 * @param flags
		 *            any combination of the {@link #NETWORK_MOBILE},
		 *            {@link #NETWORK_WIFI} bit flags.
		 * @return this object
		 */
		public Request setAllowedNetworkTypes(int flags) {
			mAllowedNetworkTypes = flags;
			return this;
		}

		/**
		 * Set whether this download may proceed over a roaming connection. By
		 * default, roaming is allowed.
		 * @param allowed
		 *            whether to allow a roaming connection to be used
		 * @return this object
		 */
		public Request setAllowedOverRoaming(boolean allowed) {
			mRoamingAllowed = allowed;
			return this;
		}

		/**
		 * Set the description that should be associated with this download.
		 * 
		 * @param description
		 *            a human-readable description
		 * @return this object
		 */
		public Request setDescription(CharSequence description) {
			mDescription = description;
			return this;
		}

		/**
		 * Set the MIME content type of this download.
		 * 
		 * @param mimeType
		 *            the MIME content type of this download
		 * @return this object
		 */
		public Request setMimeType(String mimeType) {
			mMimeType = mimeType;
			return this;
		}

		/**
		 * Control whether a system notification is posted by the download
		 * manager while this download is running or when it is completed.
		 * <p>
		 * It can take the following values: {@link #VISIBILITY_HIDDEN}.
		 * {@link #VISIBILITY_VISIBLE},
		 * {@link #VISIBILITY_VISIBLE_NOTIFY_COMPLETED},
		 * {@link #VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION},
		 * 
		 * @param visibility the desired notification visibility
		 * @return this object
		 */
		public Request setNotificationVisibility(int visibility) {
			mNotificationVisibility = visibility;
			return this;
		}

		/**
		 * Set the title of this download, to be displayed in notifications.
		 */

		public Request setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		/**
		 * Set whether this download should be displayed in the system's
		 * Downloads UI. True by default.
		 * @param isVisible
		 *            whether to display this download in the Downloads UI
		 * @return this object
		 * @see #setNotificationVisibility(int)
		 */
		public Request setVisibleInDownloadsUi(boolean isVisible) {
			mIsVisibleInDownloadsUi = isVisible;
			return this;
		}

		/** {@hide} */
		ContentValues toContentValues(String packageName) {
			ContentValues values = new ContentValues();
			assert mUri != null;
			values.put(COLUMN_URI, mUri.toString());
			values.put("is_public_api", true);
			values.put("notificationpackage", packageName);

			// An explicit destination is stored as destination 4 with the uri in hint. Otherwise
			// the destination is 5 if the system cache was requested, and 2 if not.
			if (mDestinationUri != null) {
				values.put("destination", 4);
				values.put("hint", mDestinationUri.toString());
			} else {
				values.put("destination", (mUseSystemCache ? 5 : 2));
			}
			values.put("scanned",
					(mScannable ? SCANNABLE_VALUE_YES : SCANNABLE_VALUE_NO));
			// Header columns are added only when headers exist, keyed in insertion order.
			if (!mRequestHeaders.isEmpty()) {
				encodeHttpHeaders(values);
			}
			putIfNonNull(values, "title", mTitle);
			putIfNonNull(values, "description", mDescription);
			putIfNonNull(values, "mimetype", mMimeType);

			values.put("visibility", mNotificationVisibility);
			values.put("allowed_network_types", mAllowedNetworkTypes);
			values.put(COLUMN_ALLOW_AUTO_RESUME, mAutoResumeAllowed);
			values.put("allow_roaming", mRoamingAllowed);
			values.put("allow_metered", mMeteredAllowed);
			values.put("is_visible_in_downloads_ui", mIsVisibleInDownloadsUi);
			// A delayed request is inserted already paused by the app (control 1, status 193), so
			// it waits for resumeDownload.
			if(mDownloadDelay){
				values.put("control", 1);
				values.put("status", 193);
			}
			// The spdy flag is always written, and it defaults to true.
			values.put("xunlei_spdy",Boolean.valueOf(mDownloadSpdy));
			return values;
		}
	}
}
