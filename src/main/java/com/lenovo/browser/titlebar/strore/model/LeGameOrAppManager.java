/*
 * Lazily creates one shared instance that holds a GameAppModel built from the container's
 * sContext, and forwards hot-word loads to that model, either from local data or from a given URL.
 * If sContext was null when the instance was built, the model stays null and every load is
 * skipped.
 */
package com.lenovo.browser.titlebar.strore.model;

import com.lenovo.browser.LeBasicContainer;

public class LeGameOrAppManager extends LeBasicContainer{
	private GameAppModel model;
	
	private static LeGameOrAppManager sInstance;
	
	public LeGameOrAppManager() {
		if (sContext != null) {
			model = new GameAppModel(sContext);	
		}
	}
	
	public static LeGameOrAppManager getInstance() {
		if (sInstance == null) {
			synchronized(LeGameOrAppManager.class) {
				if (sInstance == null) {
					sInstance = new LeGameOrAppManager();
				}
			}
		}
		return sInstance;
	}
	
	public GameAppModel getStoreModel() {
		return model;
	}
	
	public void loadHotWordLocalData(){
		if(model != null){
			model.loadHotWords(true,"");
		}
	}
	
	public void loadHotWordNetData(String url){
		if(model != null){
			model.loadHotWords(false,url);
		}
	}
	
}
