/*
 * Collects static test hooks named after download types; they need no instance and, since none
 * reads or writes a field, can be called in any order. testDownloadInfo is the only one with a
 * body: it calls LeLog.v, i, d, w and e in that order, passing one empty message to each, so any
 * visible effect depends on LeLog.
 */
package com.lenovo.browser.tester;

import com.lenovo.browser.core.LeLog;

public class LeDownloadTest {

    public static void testDownloadInfo(){

        // Emit an empty message at each log level
        LeLog.v("");

        LeLog.i("");

        LeLog.d("");

        LeLog.w("");

        LeLog.e("");

    }

   /**
    * This and every method below has an empty body, so calling any of them returns immediately and
    * leaves no trace.
    */
   public static void testDownloadFolder(){}

   public static void testDownloadContentView(){}

   public static void testDownloadFileHelper(){}

   public static void testDownloadItemView(){}

   public static void testDownloadManager(){}

   public static void testDownloadNet(){}

   public static void testDownloadNotifier(){}

   public static void testDownloadObserver(){}

   public static void testDownloadProvider(){}

   public static void testDownloadingToast(){}

   public static void testDownloadReceiver(){}

   public static void testDownloadScanner(){}

   public static void testDownloads(){}

   public static void testDownloadService(){}

   public static void testDownloadSettings(){}

   public static void testDownloadThread(){}

   public static void testDownloadView(){}

   public static void testMimeHelper(){}

   public static void testOpenHelper(){}

   public static void testPathProcessor(){}

   public static void testRealSystemFacade(){}

   public static void testSpHelper(){}

   public static void testSizeLimitActivity(){}

   public static void testStorageManager(){}

   public static void testSystemDownloadHelper(){}

   public static void testUiProcessor(){}

   public static void testUserOptionDialog(){}

   /**
    * Last hook in the class; each hook here shares the public static void, no-argument shape, so a
    * caller can invoke any of them the same way.
    */
   public static void testBrowserReceiver(){}

}
