/*
 * Works out every path anew from one of two roots on each call and caches nothing: the files dir
 * for data and images, and the external app dir for the SD root. Each file getter goes through
 * getDirData, so asking for a file name also creates the data directory. The files themselves are
 * only named here, never created.
 */
package com.lenovo.browser;

import android.content.Context;
import android.os.Environment;

import com.lenovo.browser.core.LeContextContainer;

import java.io.File;

/**
 * Where the browser keeps its files. Everything lives in the app's own storage: data and images
 * under the internal files dir, the "SD" root in the app-specific external dir (internal when no
 * external storage is mounted). Directories are created on first use. Several callers resolve
 * these paths while their class loads, so a missing context falls back to the package's data dir.
 */
public class LeFileManager {

    private static File filesRoot() {
        Context context = LeContextContainer.sApplication != null ? LeContextContainer.sApplication : LeContextContainer.sContext;
        if (context != null) {
            return context.getFilesDir();
        }
        // Builds the usual internal path by hand from the system data dir and
        // LeApplicationHelper.PACKAGE, ending in data/<package>/files; it is not created here.
        return new File(Environment.getDataDirectory(), "data/" + LeApplicationHelper.PACKAGE + "/files");
    }

    private static String dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            // Creates missing parents as well; the path is returned whatever mkdirs reports.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getDirData() {
        return dir(filesRoot(), "data");
    }

    public static String getDirImages() {
        return dir(filesRoot(), "images");
    }

    public static String getSdAppRoot() {
        Context context = LeContextContainer.sApplication != null ? LeContextContainer.sApplication : LeContextContainer.sContext;
        File external = null;
        if (context != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // May still be null while storage is mounted, and the internal files root is used
            // then.
            external = context.getExternalFilesDir(null);
        }
        return external != null ? external.getAbsolutePath() : filesRoot().getAbsolutePath();
    }

    private static String dataFile(String name) {
        // Joins with "/", e.g. <files>/data/ad_block.dat for getFileAdBlock.
        return getDirData() + "/" + name;
    }

    public static String getFileAdBlock() {
        return dataFile("ad_block.dat");
    }

    public static String getFileAmsReg() {
        return dataFile("ams_reg.dat");
    }

    public static String getFileHomeWeather() {
        return dataFile("home_weather.dat");
    }

    public static String getFileLocation() {
        return dataFile("location.dat");
    }

    public static String getFileNewAddressSearchEngine() {
        return dataFile("new_address_search_engine.dat");
    }

    public static String getFileCategorySearchEngine() {
        return dataFile("category_search_engine.dat");
    }

    public static String getPadFileAddressSearchEngine() {
        return dataFile("pad_search_engine.dat");
    }

    public static String getPhoneFileAddressSearchEngine() {
        return dataFile("phone_search_engine.dat");
    }

    public static String getWebBgvideoPolicy() {
        return dataFile("webbgvideopolicy.dat");
    }

    public static String getWebportritListAgent() {
        return dataFile("webportritlist.dat");
    }

    public static String getWebvideoListAgent() {
        return dataFile("webvideolist.dat");
    }
}
