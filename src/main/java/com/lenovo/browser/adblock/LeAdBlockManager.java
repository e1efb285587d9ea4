/*
 * Holds one lazily created LeAdBlockModel behind a process-wide singleton. loadDatas creates the
 * model if needed and asks it to refresh its rules, either from local data or from the network.
 * GetBlockJsTask looks up the script for a URL on a background thread and injects it into the web
 * view once the result is back. The kernal rule path is built from the same data directory the
 * model uses.
 */
package com.lenovo.browser.adblock;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.LeFileManager;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeTask;
import com.lenovo.browser.explornic.LeJsInvoker;
import com.lenovo.webkit.LeWebView;

public class LeAdBlockManager extends LeBasicContainer {
   
    public static final String AD_BLOCK_KERNAL_RULE = "kernal";
	/**
	 * volatile makes the double-checked lock below publish a fully built instance to other
	 * threads.
	 */
	private static volatile LeAdBlockManager sInstance = null;
	private LeAdBlockManager(){
		
	}
	 public static LeAdBlockManager getInstance() {
		 // The first check skips the lock once the instance exists; the second stops two racing
		 // threads from both creating one.
		 if(sInstance == null){
			 synchronized (LeAdBlockManager.class) {
				 if(sInstance == null){
					 sInstance = new LeAdBlockManager();
				 }
			}
		 }
		 return sInstance;
    }
	 /**
	  * Whichever runs first, loadDatas or GetBlockJsTask, creates this model.
	  */
	 private LeAdBlockModel mAdBlockModel;
	 
	 public String getAdBlockKernalRulePath() {
	        // This resolves to <data dir>/kernal.dat.
	        return LeFileManager.getDirData() + "/" + AD_BLOCK_KERNAL_RULE + ".dat";
	 }
	 
	 public boolean injectAdBlockJs(LeWebView exploreView, String url, boolean onPageEnd){
		 return false;
	 }
	 /**
	  * This is an inner, non-static class so it can reach the manager's mAdBlockModel field.
	  */
	 private class GetBlockJsTask extends LeSafeTask<String, Integer, String> {

		 private LeWebView mExploreView;
		 private String mUrl;
		 private boolean mWhileLoading;
		 
		 @Override
		 protected void onPreExecuteSafely() {}
		 
		 @Override
		 protected String doInBackgroundSafely(String... params) {
			 if(mAdBlockModel == null){
	        		mAdBlockModel = new LeAdBlockModel();
	         }
			 String js = mAdBlockModel.getAdBlockJS(mUrl);
			 try {
				// Holds the result for 500 ms before returning it. An interruption is only logged,
				// and the script is still returned.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				LeLog.e(e);
			}
			 return js;
		 }
		 
		 @Override
		 protected void onProgressUpdateSafely(Integer... values) {};
		 
		 @Override
		 protected void onPostExecuteSafely(String js) {
			 // js is null when the host has no rule or template, and then nothing is injected.
			 if(js != null) {
				 LeJsInvoker.injectJsContent(mExploreView, js, mWhileLoading);
			 }
		 }
		 
		 GetBlockJsTask(LeWebView exploreView, String url, boolean onPageEnd) {
			 mExploreView = exploreView;
			 mUrl = url;
			 // The onPageEnd argument is stored and later passed as injectJsContent's loading
			 // flag.
			 mWhileLoading = onPageEnd;
		 }
		};
	 public void loadDatas(boolean loadLocal){
         if(mAdBlockModel == null){
        		mAdBlockModel = new LeAdBlockModel();
         }
         // true loads only the local copy, and only when the rule table is empty; false checks the
         // version store and may fetch over the network.
         mAdBlockModel.loadData(loadLocal);
         
     }
}
