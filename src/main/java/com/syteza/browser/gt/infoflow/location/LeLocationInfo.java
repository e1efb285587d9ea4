package com.syteza.browser.gt.infoflow.location;

import android.text.format.DateFormat;

/**
 * @ClassName: LeLocationInfo
 * @Description: class which we created will storage locaiton info for later
 *               retrive in filter and so on.
 *
 */
public class LeLocationInfo {
	/**
	 * long value for time stamp
	 */
	private long mTime;

	/**
	 * area information like Beijing , Shanghai ,etc
	 */
	private String mProvince;

	/**
	 * area information like Beijing , Shanghai ,etc
	 */
	private String mCity;

	/**
	 * area information like Haidian ,etc
	 */
	private String mDistrict;

	/**
	 * detail area information
	 */
	private String mStreet;

	/**
	 * detail area information
	 */
	private String mStreetNumber;

	/**
	 * location code
	 */
	private String mCityCode;

	/**
	 * longitude information
	 */
	private double mLongitude;

	/**
	 * latitude information
	 */
	private double mLatitude;

	/**
	 * radius information
	 */
	private double mRadius;

	/**
	 * Leaves strings null and coordinates, radius and time zero until setters fill them.
	 */
	public LeLocationInfo() {
	}

	/**
	 * @param time
	 * @param province
	 * @param city
	 * @param district
	 * @param street
	 * @param streetNum
	 * @param cityCode
	 * @param longitude
	 * @param latitude
	 * @param radius
	 */
	public LeLocationInfo(long time, String province, String city, String district, String street, String streetNum, String cityCode,
			double longitude, double latitude, double radius) {
		// Every argument is stored as given, with no null or range checks.
		super();
		mTime = time;
		mProvince = province;
		mCity = city;
		mDistrict = district;
		mStreet = street;
		mStreetNumber = streetNum;
		mCityCode = cityCode;
		mLongitude = longitude;
		mLatitude = latitude;
		mRadius = radius;
	}

	/**
	 * Each getter returns the stored value, or null for a string field never set.
	 */
	public String getCity() {
		return mCity;
	}

	public String getCityCode() {
		return mCityCode;
	}

	public String getDistrict() {
		return mDistrict;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getProvince() {
		return mProvince;
	}

	public double getRadius() {
		return mRadius;
	}

	public String getStreet() {
		return mStreet;
	}
	public String getStreetNumber() {
		return mStreetNumber;
	}

	public long getTime() {
		return mTime;
	}

	public void setCity(String city) {
		mCity = city;
	}

	public void setCityCode(String cityCode) {
		mCityCode = cityCode;
	}

	public void setDistrict(String district) {
		mDistrict = district;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	public void setLongitude(double longitude) {
		mLongitude = longitude;
	}

	public void setProvince(String province) {
		mProvince = province;
	}

	public void setRadius(double radius) {
		mRadius = radius;
	}

	public void setStreet(String street) {
		mStreet = street;
	}
	public void setStreetNumber(String streetNumber) {
		mStreetNumber = streetNumber;
	}

	public void setTime(long time) {
		mTime = time;
	}

	@Override
	public String toString() {
		// Null fields print as "null", and mTime is formatted as epoch milliseconds. The pattern
		// uses kk, so hours run 1 to 24. For example, a time just after midnight prints as
		// 24:00:05, not 00:00:05.
		return new StringBuilder().append("longitude[").append(mLongitude).append("] ")
		      .append("latitude[").append(mLatitude).append("] ")
		      .append("radius[").append(mRadius).append("] ")
		      .append("province[").append(mProvince).append("] ")
		      .append("city[").append(mCity).append("] ")
		      .append("district[").append(mDistrict).append("] ")
		      .append("street[").append(mStreet).append("] ")
		      .append("streetNumber[").append(mStreetNumber).append("] ")
		      .append("cityCode[").append(mCityCode).append("] ")
		      .append("mTime[").append(DateFormat.format("yyyy-MM-dd kk:mm:ss", mTime)).append("]")
		      .toString();
	}
}
