/*
 * Adjusts Xunlei download tasks to fit the active network. A single instance, created on the first
 * getInstance call, holds the resolver, the connectivity manager and the download manager, and
 * listens for connectivity broadcasts. Resume and restart defer to the download manager when no
 * network is active; otherwise they rewrite the task rows directly through the content resolver,
 * with an allowed-network-type value chosen by isMobileNetwork. addDownload sets the same value on
 * new requests, and a change to a non-mobile network rewrites pending rows in four listed
 * statuses.
 */
package com.lenovo.browser.download.facade;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lenovo.browser.core.utils.NetworkUtils;
import com.cyvolio.download.Downloads;
import com.cyvolio.download.XunLeiDownloadManager;

public class XLDownloadTaskController extends BroadcastReceiver {
	ConnectivityManager connectivityManager;
	ContentResolver contentResolver;
	XunLeiDownloadManager downloadManager;
	static XLDownloadTaskController instance;

	public static XLDownloadTaskController getInstance(Context context,
			XunLeiDownloadManager downloadManager) {
		// Only the first call's context and manager are used, and later arguments are ignored; the
		// receiver is registered on the application context, so the registration is not tied to
		// the caller's context.
		if (instance == null) {
			instance = new XLDownloadTaskController();
			instance.downloadManager = downloadManager;
			instance.contentResolver = context.getContentResolver();
			instance.connectivityManager = NetworkUtils
					.getConnectivityManager(context);
			context.getApplicationContext().registerReceiver(instance,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		return instance;
	}

	/**
	 * Builds a selection matching any of the given download ids.
	 */
	static String buildSelection(long[] ids) {
		// For ids {5, 7} this yields "(_id = ? OR _id = ? )", which pairs with buildSelectionArgs
		// giving {"5", "7"}; an empty array would give "()", but the public callers return early
		// on empty input.
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				builder.append("OR ");
			}
			builder.append("_id");
			builder.append(" = ? ");
		}
		builder.append(")");
		return builder.toString();
	}

	static String[] buildSelectionArgs(long[] ids) {
		String[] result = new String[ids.length];
		for (int i = 0; i < ids.length; i++) {
			result[i] = Long.toString(ids[i]);
		}
		return result;
	}

	public int resumeDownloads(long... ids) {
		if (ids == null || ids.length == 0) {
			return 0;
		}
		int ret = 0;
		// Without an active network, the download manager handles the resume itself; otherwise the
		// rows are reset and given an allowed-network value that matches the current connection.
		if (connectivityManager.getActiveNetworkInfo() == null) {
			ret = downloadManager.resumeDownload(ids);
		} else {
			ContentValues values = new ContentValues();
			values.put("control", 0);
			values.put("status", 190);
			values.put("numfailed", 0);
			if (isMobileNetwork()) {
				values.put("allowed_network_types", 3);
			} else {
				values.put("allowed_network_types", 2);
			}
			// A single id is updated through its own row URI; several ids use the OR selection.
			if (ids.length == 1) {
				ret = contentResolver
						.update(ContentUris.withAppendedId(
								XunLeiDownloadManager.getDownloadUri(), ids[0]),
								values, null, null);
			} else {
				ret = contentResolver.update(
						XunLeiDownloadManager.getDownloadUri(), values,
						buildSelection(ids), buildSelectionArgs(ids));
			}
		}
		return ret;
	}

	public long addDownload(XunLeiDownloadManager.Request request) {
		// Network types and auto resume are set only when a network is active; otherwise the
		// request is queued as given.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			if (isMobileNetwork()) {
				request.setAllowedNetworkTypes(3);
			} else {
				request.setAllowedNetworkTypes(2);
			}
			request.setAllowedAutoResume(true);
			
		}
		return downloadManager.enqueue(request);
	}

	boolean isMobileNetwork() {
		// False when no network is active; the listed types count as mobile and all others do not.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		boolean type = false;
		if (info != null) {
			switch (info.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case 10:
			case 11:
			case 12:
			case 14:
				type = true;
				break;
			default:
				break;
			}
		}
		return type;
	}

	public int restartDownloads(long... ids) {
		if (ids == null || ids.length == 0) {
			return 0;
		}
		Cursor cur = contentResolver.query(
				XunLeiDownloadManager.getDownloadUri(),
				new String[] { "status" },
				buildSelection(ids), buildSelectionArgs(ids), null);
		try {
			// Every selected row is checked before anything changes, so one row in another state
			// aborts the whole batch with 0.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				int status = cur.getInt(0);
				if (status != 200
						&& !Downloads.Impl.isStatusError(status)) {
					// only finished or failed downloads can be restarted
					return 0;
				}
				cur.moveToNext();
			}
		} finally {
			cur.close();
		}

		int ret = 0;
		if (connectivityManager.getActiveNetworkInfo() == null) {
			// no active network
			ret = downloadManager.restartDownload(ids);
		} else {
			ContentValues values = new ContentValues();
			if (isMobileNetwork()) {
				values.put("allowed_network_types", 3);
			} else {
				values.put("allowed_network_types", 2);
			}
			// Progress, total size and stored file path are reset so that the download begins
			// anew.
			values.put("current_bytes", 0);
			values.put("total_bytes", -1);
			values.putNull("_data");
			values.put("control", 0);
			values.put("status", 190);
			values.put("numfailed", 0);
			ret = contentResolver.update(XunLeiDownloadManager.getDownloadUri(),
					values, buildSelection(ids), buildSelectionArgs(ids));

		}
		return ret;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A mobile network or no network leaves the rows untouched.
		if (connectivityManager.getActiveNetworkInfo() != null) {
			ContentValues values = new ContentValues();
			if (!isMobileNetwork()) {
				values.put("allowed_network_types", 2);
				Log.d("SmartTaskController", "onReceive wifi");
				contentResolver.update(XunLeiDownloadManager.getDownloadUri(),
						values, "status=? OR status=? OR status=? OR status=?",
						new String[] { "190", "192", "195", "194" });
			}
		}
	}

}
