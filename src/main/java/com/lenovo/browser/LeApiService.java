/*
 * A bound service whose binder answers raw binder transactions carrying a Bundle. A read
 * transaction (code 1) replies with a success result and the string from readBookmark. A write
 * transaction (code 2) takes the bookmark string from the request, passes it to writeBookmark, and
 * replies with a success result and a "write:" stamp. After every transaction the service asks to
 * stop itself.
 */
package com.lenovo.browser;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeDateUtils;

public class LeApiService extends Service{
	private String TAG = "LeDeviceBiz";
	private static final int ACTION_READ_BOOKMARK = 1;
	private static final int ACTION_WRITE_BOOKMARK = 2;
	private static final int RESULT_SUCCESS = 0;
	private static final String PARCEL_BUNDLE_RESULT_KEY = "greentea_service_result";
	private static final String PARCEL_BUNDLE_BOOKMARK_KEY = "greentea_service_bookmark";
	@Override
	public IBinder onBind(Intent intent) {
		LeLog.i("ApiService onBind");
		// Each bind gets a new binder. In-process callers can use getService to reach this service
		// instance.
		return new LeApiBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG,"ApiService onCreate" );
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "ApiService onStartCommand:");
		return super.onStartCommand(intent, flags, startId);
	}
	
	public class LeApiBinder extends Binder{
		public LeApiService getService(){
			return LeApiService.this;
		}
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) {
			// The transaction is refused, returning false, before any parcel is read.
			if(data == null || reply == null){
				return false;
			}
			// The request bundle is also used as the reply, so any keys the caller sent come back
			// next to the result keys.
			Bundle param = data.readBundle();
			switch(code){
			case ACTION_READ_BOOKMARK:
				String bookmark = readBookmark();
				param.putInt(PARCEL_BUNDLE_RESULT_KEY, RESULT_SUCCESS);
				param.putString(PARCEL_BUNDLE_BOOKMARK_KEY, bookmark);
				reply.writeBundle(param);
				break;
			case ACTION_WRITE_BOOKMARK:
				bookmark = param.getString(PARCEL_BUNDLE_BOOKMARK_KEY);
				LeLog.i("ApiService write:"+bookmark);
				writeBookmark(bookmark);
				param.putInt(PARCEL_BUNDLE_RESULT_KEY, RESULT_SUCCESS);
				// On a write, the bookmark key in the reply is overwritten with "write:" plus a
				// date string instead of echoing the bookmark back.
				param.putString(PARCEL_BUNDLE_BOOKMARK_KEY, "write:"+LeDateUtils.getMostUsedDateString());
				reply.writeBundle(param);
				break;
			}
			// This runs after every code, including unknown ones, which write nothing to reply but
			// still return true.
			LeApiService.this.stopSelf();
			return true;
		}
		
	}

	private String readBookmark(){
		return null;
	}
	private void writeBookmark(String bookmark){
		
	}
}
