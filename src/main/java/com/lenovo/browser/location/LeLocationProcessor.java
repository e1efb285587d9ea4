/*
 * Gets a device location from one of two location services, chosen by a map-type string, and
 * reports it to a LeLocationManager. The constructor registers this object as a listener on the
 * matching service held by the application. startClient asks for permission and, if no request is
 * pending, starts that service on a TaskExecutor task. Results arrive through onLocationChanged or
 * onReceiveLocation, are turned into a LocationInfo and posted to the manager as a success or a
 * failure, and that posted report also clears mRunning. For any type other than "gaode", a cached
 * JSON result is also loaded at construction and parsed for the manager's setLocationInfo.
 */
package com.lenovo.browser.location;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lenovo.browser.LeApplication;
import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.LeStoragePaths;
import com.lenovo.browser.core.AppContextHolder;
import com.lenovo.browser.core.Logger;
import com.lenovo.browser.core.SafeRunnable;
import com.lenovo.browser.core.TaskExecutor;
import com.lenovo.browser.core.utils.ToastUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.CacheLoader;

/**
 * Implements both listener interfaces, but initClient registers it with only one service.
 */
public class LeLocationProcessor extends LeBasicContainer implements AMapLocationListener, BDLocationListener {
    private static final String TYPE_GAODE = "gaode";

    private static final String ADDRESS_TYPE_ALL = "all";
    private static final String COOR_TYPE_GCJ = "gcj02";
    private static final String CACHE_PATH = LeStoragePaths.getLocationCachePath();
    /**
     * Positions within the comma-separated addr string of a cached result; parseData needs at
     * least six parts.
     */
    private static final int PARAM_PROVINCE = 0;
    private static final int PARAM_CITY = 1;
    private static final int PARAM_DISTRICT = 2;
    private static final int PARAM_STREET = 3;
    private static final int PARAM_STREET_NUMBER = 4;
    private static final int PARAM_CITYCODE = 5;
    private static final int PARAM_COUNT = 6;

    private static final String JSON_RESULT = "result";
    private static final String JSON_RESULT_TIME = "time";
    private static final String JSON_RESULT_ERROR = "error";
    /**
     * A cached result is parsed only when result.error equals this string; any other code yields
     * null.
     */
    private static final String RESULT_SUCCESS_CODE = "161";
    private static final String JSON_CONTENT = "content";
    private static final String JSON_CONTENT_ADDR = "addr";
    private static final String JSON_CONTENT_POINT = "point";
    private static final String JSON_CONTENT_POINT_X = "x";
    private static final String JSON_CONTENT_POINT_Y = "y";
    private static final String JSON_CONTENT_RADIUS = "radius";

    /**
     * Suffix stripped from city names by every conversion path.
     */
    private static final String CITY_APPENDIX="市";

    /**
     * Failure code passed to onLocationFail when a received object cannot be converted to a
     * LocationInfo.
     */
    private static final int ERROR_CODE_BAD_DATA = 100;

    private CacheLoader mLoader;

    private LeLocationManager mManager;

    /**
     * Set when a start is scheduled and cleared by the posted success or failure report;
     * startClient does not start the service again while it is true.
     */
    private boolean mRunning;

    /**
     * Only the field matching mMapType is assigned in initClient and the other stays null, so
     * every service call branches on mMapType in the same way.
     */
    private BaiduLocationService locationService;
    private AMapLocationService mAMapService;

    private String mMapType;
    private LocationClient mLocationClient;

    public LeLocationProcessor(LeLocationManager manager, String mapType) {
        mManager = manager;
        mMapType = mapType;
        // mMapType must be non-null, since equals is called on it here and in every later branch.
        if(!mMapType.equals(TYPE_GAODE)){
            mLoader = new CacheLoader(CACHE_PATH, null) {
                @Override
                protected void onLoaded(String dataStr, boolean notChanged) {
                    // parseData returns null for an unusable cache, and that null is passed on to
                    // the manager as well.
                    mManager.setLocationInfo(parseData(dataStr));
                }
            };
            mLoader.load(10);
        }

        initClient();
    }

    private void initClient(){
        if (mMapType.equals(TYPE_GAODE)){
            // The service objects belong to the application; this class only registers itself with
            // them and unregisters itself.
            mAMapService = ((LeApplication) sApplication).aMapService;
            mAMapService.registerListener(this);
        }else {
            locationService =  ((LeApplication) sApplication).locationService;
            locationService.registerListener(this);
        }
    }

    private void executeStartClient() {
        // The start runs as a task with zero delay rather than on the calling thread; exceptions
        // from option setup or start are only logged.
        TaskExecutor.getInstance().postDelayed(new SafeRunnable() {
            @Override
            public void runSafely() {
                try {
                    if (mMapType.equals(TYPE_GAODE)){
                        mAMapService.setLocationOption(mAMapService.getDefaultOption());
                        mAMapService.start();
                    }else {
                        locationService.setLocationOption(locationService.getDefaultOption());
                        locationService.start();
                    }

                } catch (Exception e) {
                    Logger.info("cw location start error");
                }
            }
        }, 0);
    }

    /**
     * Splits on commas, so "P,C,D,S,N,X" gives six parts; String.split drops trailing empty parts,
     * so "P,C,D,S,N," gives only five. A null addr throws inside the try, and the method returns
     * null.
     */
    private static String[] parseAddr(String addr) {
        String[] addrData = null;
        try {
            addrData = addr.split(",");
        } catch (Exception e) {
        }
        return addrData;
    }

    /**
     * Expects result.error and result.time, plus content.addr, content.point.x and y, and
     * content.radius. A missing key, a non-success code, fewer than six addr parts or an
     * unparseable time all return null, because every exception is swallowed and rtn stays null.
     */
    private static LocationInfo parseData(String dataStr) {
        if (dataStr == null) {
            return null;
        }
        Logger.info("loc:" + dataStr);
        LocationInfo rtn = null;
        try {
            JSONObject dataObj = new JSONObject(dataStr);
            JSONObject result = dataObj.getJSONObject(JSON_RESULT);
            String errorCode = result.getString(JSON_RESULT_ERROR);
            try {
                if (RESULT_SUCCESS_CODE.equals(errorCode)) {
                    String time = result.getString(JSON_RESULT_TIME);
                    JSONObject content = dataObj.getJSONObject(JSON_CONTENT);
                    String addr = content.getString(JSON_CONTENT_ADDR);
                    String[] addrData = parseAddr(addr);
                    if (addrData == null || addrData.length < 6) {
                        return null;
                    }
                    String province = addrData[PARAM_PROVINCE];
                    String city = addrData[PARAM_CITY];
                    String district = addrData[PARAM_DISTRICT];
                    String street = addrData[PARAM_STREET];
                    String streetNumber = addrData[PARAM_STREET_NUMBER];
                    String cityCode = addrData[PARAM_CITYCODE];
                    JSONObject point = content.getJSONObject(JSON_CONTENT_POINT);
                    double x = point.getDouble(JSON_CONTENT_POINT_X);
                    double y = point.getDouble(JSON_CONTENT_POINT_Y);
                    double radius = content.getDouble(JSON_CONTENT_RADIUS);
                    // A city such as "北京市" becomes "北京"; replace removes every occurrence of 市 in
                    // the name.
                    if(city.endsWith(CITY_APPENDIX)){
                        city=city.replace(CITY_APPENDIX,"");
                    }
                    // x and y fill the same positions that convertToLeLocationInfo fills with
                    // longitude and latitude.
                    rtn = new LocationInfo(parseTime(time), province, city, district, street, streetNumber, cityCode, x,
                            y, radius);
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return rtn;
    }

    /**
     * Parses in the default time zone into epoch milliseconds; a malformed string throws
     * ParseException, which parseData catches.
     */
    private static long parseTime(String timeStr) throws ParseException {
        DateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date mDate = parser.parse(timeStr);
        return mDate.getTime();
    }

    /**
     * Converts a fix from either service, reports it, then updates the stored city counts. new
     * Handler() binds to the calling thread's Looper, so the report runs later on that thread, and
     * that thread must have a Looper.
     */
    public void onReceive(Object object) {
        LocationInfo locationInfo = null;
        //通过返回值,判断定位方式.适配高德和百度
        if (object instanceof BDLocation) {
            BDLocation bdLocation = (BDLocation) object;
            Log.i("Test", "Baidu receive location code:" + bdLocation.getLocType());
            locationInfo = convertToLeLocationInfo(bdLocation);
        } else if (object instanceof AMapLocation) {
            AMapLocation aMapLocation = (AMapLocation) object;
            Log.i("Test", "GaoDe receive location code:" + aMapLocation.getErrorCode());
            locationInfo = convertToLeLocationInfo(aMapLocation);
        }
        // Copied into a final local so the posted runnable can read it.
        final LocationInfo info = locationInfo;
        Handler handler = new Handler();
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // A conversion that yields null, or an object of neither type, is reported as
                // ERROR_CODE_BAD_DATA.
                if (info == null) {
                    mManager.onLocationFail(ERROR_CODE_BAD_DATA);
                } else {
                    mManager.onLocationSuccess(info);
                }
                mRunning = false;
            }
        });
        //保存城市和频率
        if (locationInfo != null) {
            // USER_ADDRESS holds a JSON object that maps city names to counts. For example,
            // {"北京":2} becomes {"北京":3} after another Beijing fix. An unseen city starts at 1, and
            // a stored count of zero or less is reset to 1.
            String citys = LeLocationManager.USER_ADDRESS.getValue();
            Logger.debug("Location before citys=" + citys);
            JSONObject cityCounts = null;
            try {
                if (TextUtils.isEmpty(citys)) {
                    cityCounts = new JSONObject();
                    cityCounts.put(locationInfo.getCity(), 1);
                } else {
                    cityCounts = new JSONObject(citys);
                    if (cityCounts != null) {
                        if (cityCounts.has(locationInfo.getCity())) {
                            int value = cityCounts.getInt(locationInfo.getCity());
                            if (value <= 0) {
                                cityCounts.put(locationInfo.getCity(), 1);
                            } else {
                                value++;
                                cityCounts.put(locationInfo.getCity(), value);
                            }
                        } else {
                            cityCounts.put(locationInfo.getCity(), 1);
                        }
                    }
                }
                LeLocationManager.USER_ADDRESS.setValue(cityCounts.toString());
                Logger.debug("Location after citys=" + LeLocationManager.USER_ADDRESS.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The service is stopped here only after a successful conversion; a null result leaves
            // it running.
            if (mMapType.equals(TYPE_GAODE)) {
                mAMapService.stop();
            }else{
                locationService.stop();
            }
        }
    }

    private void onAMapReceive(AMapLocation aMapLocation){

    }

    /**
     * Maps the fix field by field. The timestamp is SystemClock.elapsedRealtime, which counts
     * milliseconds since boot, whereas parseData gives cached results epoch milliseconds.
     */
    private static LocationInfo convertToLeLocationInfo(BDLocation bdLocation) {
        LocationInfo locationInfo = null;

        if (bdLocation == null)
            return locationInfo;
        Log.i("GaoDeTest", "--baidu onReceive:" + bdLocation.toString());
        long timeMills = SystemClock.elapsedRealtime();
        String provinceStr = bdLocation.getProvince();
        String cityStr = bdLocation.getCity();
        if(cityStr.endsWith(CITY_APPENDIX)){
            cityStr=cityStr.replace(CITY_APPENDIX,"");
        }
        String districtStr = bdLocation.getDistrict();
        String streetStr = bdLocation.getStreet();
        String streetNumberStr = bdLocation.getStreetNumber();
        String cityCode = bdLocation.getCityCode();
        double longitude = bdLocation.getLongitude();
        double latitude = bdLocation.getLatitude();
        double radius = bdLocation.getRadius();
        locationInfo = new LocationInfo(timeMills, provinceStr, cityStr, districtStr, streetStr, streetNumberStr,
                cityCode, longitude, latitude, radius);
        return locationInfo;
    }

    /**
     * Same mapping as the other overload, except that getAccuracy supplies the radius and
     * getStreetNum the street number.
     */
    private static LocationInfo convertToLeLocationInfo(AMapLocation aMapLocation) {
        LocationInfo locationInfo = null;
        if (aMapLocation == null)
            return locationInfo;
        Log.i("GaoDeTest", "--gaode onReceive:" + aMapLocation.toString());

        long timeMills = SystemClock.elapsedRealtime();
        String provinceStr = aMapLocation.getProvince();
        String cityStr = aMapLocation.getCity();
        if(cityStr.endsWith(CITY_APPENDIX)){
            cityStr=cityStr.replace(CITY_APPENDIX,"");
        }
        String districtStr = aMapLocation.getDistrict();
        String streetStr = aMapLocation.getStreet();
        String streetNumber = aMapLocation.getStreetNum();
        String cityCode = aMapLocation.getCityCode();
        double longitude = aMapLocation.getLongitude();
        double latitude = aMapLocation.getLatitude();
        double radius = aMapLocation.getAccuracy();
        locationInfo = new LocationInfo(timeMills, provinceStr, cityStr, districtStr, streetStr, streetNumber,
                cityCode, longitude, latitude, radius);
        return locationInfo;
    }

    /**
     * Stops the active service before removing this listener, so this object gets no further
     * results; mRunning is left unchanged.
     */
    public void release() {
        if (mMapType.equals(TYPE_GAODE)){
            mAMapService.stop();
            mAMapService.unregisterListener(this);
        }else{
            locationService.stop();
            locationService.unregisterListener(this);
        }
    }

    /**
     * A start happens only from onGranted, and only when no earlier request is still pending.
     */
    public void startClient() {
        LePermissionManager.getInstance().processPermission(5, new LePermissionManager.PermissionCallback() {
            @Override
            public void onGranted() {
                if (!mRunning) {
                    mRunning = true;
                    executeStartClient();
                }
            }

            @Override
            public void onDenied() {
                // The toast is posted to the current activity's UI thread rather than shown on the
                // callback's thread.
                AppContextHolder.sActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(AppContextHolder.sContext, "获取地理位置的权限未授权,无法获取地理位信息");
                    }
                });
            }

        });
    }


    @Override
    public void onLocationChanged(final AMapLocation location) {
        // Only error code 0 goes to onReceive; a null location or any other code is reported as a
        // failure with that code, or with -1 when the location is null.
        if(location != null && location.getErrorCode()==0){
            onReceive(location);
        }else {
            Handler handler = new Handler();
            handler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    int errorCode = -1;
                    if (location != null) {
                        errorCode = location.getErrorCode();
                    }
                    mManager.onLocationFail(errorCode);
                    mRunning = false;
                    Log.e("GaoDeTest", "Location Failed gaode errorCode " + errorCode);
                }
            });
            // On failure the service is stopped immediately, while the failure report is still
            // queued.
            mAMapService.stop();
        }
    }

    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        if (bdLocation != null) {
            Log.i("Test"," baidu location:"+bdLocation.getLocType());
        }
        // A non-null fix whose location type is not 167 goes through onReceive; otherwise the
        // failure is reported with the location type, or with -1 when the fix is null.
        if (bdLocation != null && bdLocation.getLocType() != 167) {
            onReceive(bdLocation);
        } else {
            Handler handler = new Handler();
            handler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    int errorCode = -1;
                    if (bdLocation != null) {
                        errorCode = bdLocation.getLocType();
                    }
                    mManager.onLocationFail(errorCode);
                    mRunning = false;
                    Log.e("LeLocationProcessor", "Location Failed baidu errorCode " + errorCode);
                }
            });
            locationService.stop();
        }
    }
}
