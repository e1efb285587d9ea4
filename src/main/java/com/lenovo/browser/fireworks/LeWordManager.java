/*
 * Singleton that gives access to the keyword table and its usage statistics, parses a word's JSON
 * content into scores and uploads usage counts. The uploader builds a form body "words=<json>"
 * that maps each word to its mNewUsage, plus a "city" entry naming the highest-count city from the
 * stored user address. When there are no statistics, it sends the caller's parameters unchanged.
 * fetchWordData starts a WordDataFetcher.
 */
package com.lenovo.browser.fireworks;

import android.text.TextUtils;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.location.LeLocationManager;
import com.lenovo.browser.core.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpTask;
import unnamed.RequestResult;

public class LeWordManager extends LeBasicManager {
	public static final String WORD  = "word";
	/**
	 * Key, inside each score group, of the weight that becomes the second WordScore argument.
	 */
	public static final String INFO = "I";
	
	private static LeWordManager sInstance;
	
	/**
	 * Double-checked lazy creation; unlike LeUserExploreManager, no reuse call is made on an
	 * existing instance.
	 */
	public static LeWordManager getInstance() {
		if(sInstance == null) {
			synchronized (LeWordManager.class) {
				if(sInstance == null) {
					sInstance = new LeWordManager();
				}
			}
		}
		return sInstance;
	}
	
	public void fetchWordData() {
		WordDataFetcher fetcher = new WordDataFetcher();
		fetcher.start();
    }
	
	/**
	 * Passes null params, so when no statistics exist the request goes out with null parameters.
	 */
	public void postWordStatistics() {
		WordStatisticsUploader uploader = new WordStatisticsUploader();
		uploader.send(null, false, null);
    }
	
	public static class WordStatisticsUploader extends HttpTask {

		public WordStatisticsUploader() {
			super("http://10.4.122.147:8080/rs/profile/add_history");
		}
		
		/**
		 * Sets state 1 on every result without reading the response.
		 */
		@Override
		protected void onResult(RequestResult result) {
			result.setState((byte) 1);
		}

		/**
		 * When post data exists, the caller's params, needNetGuard and reserve are ignored and
		 * needNetGuard is sent as false.
		 */
		@Override
		public boolean send(String params, boolean needNetGuard,
				Object reserve) {
			JSONObject postData = buildPostData();
			String paramsString = null;
			if(postData != null) {
				paramsString = "words=" + postData.toString();
				return super.send(paramsString,false, null);
			} else {
				return super.send(params, needNetGuard, reserve);
			}
		}
		
		/**
		 * Returns null when there are no statistics rows. If a put or the city lookup throws, the
		 * exception is printed and the partly filled object is still returned. Example: rows cat:3
		 * and dog:1 with top city "X" give {"cat":3,"dog":1,"city":"X"}.
		 */
		private JSONObject buildPostData() {
			JSONObject jsonObject = null;
			List<LeWordItemStatistics> items = LeWordItemStatistics.queryForAll();
			if (items != null && items.size() > 0) {
				try {
					jsonObject = new JSONObject();
					for (Iterator iterator = items.iterator(); iterator.hasNext();) {
						LeWordItemStatistics item = (LeWordItemStatistics)iterator.next();
						jsonObject.put(item.mWord, item.mNewUsage);
					}
					jsonObject.put("city", findTopCity());
					Logger.error("LeWordStatisticsTask post data body=" + jsonObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return jsonObject;
		}
		
		/**
		 * Reads the stored address as a JSON object mapping city names to counts and returns the
		 * key with the largest count. A tie keeps the first key met in iteration order. Returns an
		 * empty string when the object is empty or no count is above 0. Example: {"A":2,"B":5}
		 * gives "B".
		 */
		private String findTopCity() throws JSONException {
			String cityString = LeLocationManager.USER_ADDRESS.getValue();
			String topCity = "";
			int max = 0;
			JSONObject obj = new JSONObject(cityString);
			for (Iterator iterator1 = obj.keys(); iterator1.hasNext(); ) {
                String key = (String)iterator1.next();
                int count= obj.getInt(key);
                if (count > max) {
                	max = count;
                	topCity = key;
				}
            }
			return topCity;
		}
		
	}
	
	/**
	 * Equality selection on column index 0, which is mWord.
	 */
	public List<LeWordItem> queryByName(String name) {
    	return LeWordItem.query(LeWordItem.class,
                LeWordItem.equalSelection(LeWordItem.getColumn(LeWordItem.class, 0), name));
    }
    
    public List<LeWordItemStatistics> queryWordUsageByName(String name) {
    return LeWordItemStatistics.query(LeWordItemStatistics.class,
            LeWordItemStatistics.equalSelection(LeWordItemStatistics.getColumn(LeWordItemStatistics.class, 0), name));
    }
    
    public List<LeWordItem> getAllWordData(String selection) {
    	return LeWordItem.query(LeWordItem.class, selection);
    }
    
    /**
     * Never returns null; with no rows it returns an empty list.
     */
    public List<String> getAllWordName() {
    	List<String> words = new ArrayList<String>();
    	List<LeWordItem> items = getAllWordData(null);
    	if (items != null) {
    		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
				LeWordItem item = (LeWordItem)iterator.next();
				words.add(item.mWord);
			}
		}
    	return words;
    }
    
    public List<LeWordItemStatistics> getAllWordUsage() {
    	return LeWordItemStatistics.queryForAll();
    }
    
	/**
	 * Returns null for null or empty content. The top-level "word" key sets the word; every other
	 * top-level key must hold an object with an "I" weight. Each other entry in that object
	 * becomes a WordScore(value, weight) under its own key, and a later group overwrites an
	 * earlier score with the same key. A JSON error stops parsing and returns what has been parsed
	 * so far. Example: {"word":"cat","g":{"I":"0.5","pets":"0.8"}} gives word "cat" and scores
	 * {"pets": WordScore(0.8, 0.5)}.
	 */
	public WordData parseWordData(String content) {
        WordData wordData = null;
		if (TextUtils.isEmpty(content)) {
			return wordData;
		}else{
            wordData = new WordData();
        }
		try {
			JSONObject json = new JSONObject(content);

			for (Iterator iterator = json.keys(); iterator.hasNext(); ) {
				String key = (String)iterator.next();
				if (WORD.equals(key)) {
					wordData.word = json.getString(key);
					continue;
				}
				JSONObject obj = json.getJSONObject(key);

                Iterator<String> keys = obj.keys();
				double k = Double.parseDouble(obj.getString("I"));
				while(keys.hasNext()) {
					key = keys.next();
					if (!INFO.equals(key)) {
						double v = Double.parseDouble(obj.getString(key));
						WordData.WordScore score = new WordData.WordScore(v, k);
						wordData.scores.put(key, score);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wordData;
	}
}
