package com.syteza.browser.gt.infoflow.location;

import com.syteza.browser.gt.infoflow.util.LeInterface1;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;

import java.util.List;

/**
 * @ClassName: LeLocationManager
 * @Description: class to storage locaiton info for which we created. used for later
 *               retrive in filter and so on.
 *
 */
public class LeLocationManager {
	/**
	 * time of location out of date , set to 10 minutes;
	 */
	private static final long TIMEOUT = 10L * 60L * 1000L;

	private LeLocationInfo mLocationInfo;

	private boolean mFirstFlag;
	private List<LeInterface1> mInterfaceList;

	/**
	 * This is a string preference under the key "user_address" that reads as "" when nothing is
	 * stored.
	 */
	public static final LeSharedPrefUnit USER_ADDRESS = new LeSharedPrefUnit(
	      LePrimitiveType.STRING, "user_address", "");

	private static LeLocationManager sInstance;

	private LeLocationManager() {
	}

	public static LeLocationManager getInstance() {
		if (sInstance != null) {
			return sInstance;
		}

		// The null check is repeated inside the lock so that two threads passing the first check
		// still create only one instance.
		synchronized (LeLocationManager.class) {
			if (sInstance == null) {
				sInstance = new LeLocationManager();
			}
		}

		return sInstance;
	}

	private void notifyInterface(LeLocationInfo leLocationInfo) {
		if (null == mInterfaceList) {
			return;
		}

		// The list is locked so it is not changed while it is being walked and cleared.
		synchronized (mInterfaceList) {
			// notify all the interface which registing to the instance
			for (LeInterface1 obj : mInterfaceList) {
				obj.onCallBack(leLocationInfo);
			}
			// Callbacks are one-shot. Each one must register again to hear about a later location.
			mInterfaceList.clear();
		}
	}

	public LeLocationInfo getLocationInfo() {
		return mLocationInfo;
	}

	/**
	 * After this, getInstance builds a fresh manager with no cached location.
	 */
	protected boolean onRelease() {
		mLocationInfo = null;
		sInstance = null;
		return true;
	}

	public void setLocationInfo(LeLocationInfo leLocationInfo) {
		mLocationInfo = leLocationInfo;
	}
}
