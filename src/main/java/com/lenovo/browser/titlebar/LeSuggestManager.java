/*
 * Builds the suggestion list shown under the address bar for the keyword the user types.
 * generateSuggest clears the list, remembers the keyword, cuts it to 64 characters and chooses a
 * path. An empty keyword merges stored input URLs with recent search records, newest first. Any
 * other keyword starts a background task that asks LeSuggestUrlSetManager for up to five URL
 * suggestions and posts them to the UI thread. There they are appended only if mCurrentWord still
 * matches, which makes mCurrentWord the state shared between callers and the posted runnable.
 */
package com.lenovo.browser.titlebar;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.center.LeEventCenter;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.core.LeSafeTask;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.utils.LeUtils;
import com.lenovo.browser.search.manager.LeSearchManager;
import com.lenovo.browser.titlebar.urlgather.LeSuggestUrlSetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeSuggestManager extends LeBasicManager {
	private static final int INPUT_SUGGEST_NUMBER = 5;
	public static final int URL_SUGGEST_NUMBER = 5;
	private static final int TOTAL_SUGGEST_MAX_NUMBER = 10;
	/**
	 * Keywords longer than this are cut to their first 64 characters; the UI-thread check cuts
	 * mCurrentWord the same way, so a 100-character keyword still matches its own results.
	 */
	private static final int MAX_KEYWORD_LENGTH = 64;
	
	/**
	 * Upper bound on the search records read when the keyword is empty.
	 */
	public static final int MAX_SUG_NUMBER = 100;
	
	/**
	 * Type tags stored on list items; checkDuplication and the isAddItem methods compare items
	 * against these strings.
	 */
	public static final String TYPE_SEARCH = "Search";
	public static final String TYPE_NAVI = "Navi";
	public static final String TYPE_INPUTURL = "InputUrl";
	public static final String TYPE_HISTORY = "History";
	public static final String TYPE_BOOKMARK = "Bookmark";
	public static final String TYPE_SUGGESTURL = "SuggestUrl";
	public static final String TYPE_DOWNLOAD = "AppDownload";
	
	private static LeSuggestManager sInstance = null;
	
	private boolean mHasInit = false;
	
	private LeListViewModel<LeSuggestListItemModel> mSuggestListModel;
	/**
	 * Full, uncut keyword of the latest generateSuggest call, read on the UI thread to discard
	 * results of older requests.
	 */
	private String mCurrentWord;
	private Context mContext;
	private boolean mLoadHttpDate;
	/**
	 * Items appended since generateSuggest last reset it to zero.
	 */
	private int mSuggestCount;
	
	private boolean mHasLoadData = false;
	private boolean mHasLoadView = false;
	
	private LeSuggestManager() {
		mCurrentWord = "";
		
		registerEvent();
	}
	
	/**
	 * The fast path returns the existing instance when reuse() allows it; otherwise the lock
	 * ensures only one instance is built while sInstance is null. An existing instance is still
	 * returned even when reuse() is false.
	 */
	public static LeSuggestManager getInstance() {
		if (sInstance != null && sInstance.reuse()) {
			return sInstance;
		}
		
		synchronized (LeSuggestManager.class) {
			if (sInstance == null) {
				sInstance = new LeSuggestManager();
			}
		}
		
		return sInstance;
	}
	
	public boolean isInit() {
		return mHasInit;
	}
	
	/**
	 * Only the first call stores the context, so later calls cannot replace the one used for
	 * resource lookups.
	 */
	public void init(Context context) {
		if (mHasInit) {
			return;
		}
		
		mContext = context;

		
		mHasInit = true;
	}
	
	private void registerEvent() {
		LeEventCenter.LeEventObserver eventObserver = new LeEventCenter.LeEventObserver() {

			@Override
			public void onEventRecieved(int eventType, Object eventData) {
			}
		};
		// Registers an observer for event 200 at construction; its callback ignores the event.
		LeEventCenter.getInstance().registerObserver(eventObserver, 200);
	}

	public void setToolBarButtonSelectAll() {
		setToolBarButtonClickable(true, true);
		setToolBarButtonClickable(false , true);
	}

	public void resetSuggestView() {
		mHasLoadView = false;
	}
	
	public void setToolBarButtonClickable(boolean isInSetting, boolean allSelected) {
	}
	
	/**
	 * True when an item with both the same url and the same type is already listed; equals is
	 * called on the stored item's values, so those must be non-null.
	 */
	private boolean checkDuplication(String url, String type) {
		for (int i = 0; i < mSuggestListModel.getSize(); i++) {
			if (mSuggestListModel.get(i).getUrl().equals(url) && mSuggestListModel.get(i).getType().equals(type)) {
				return true;
			} else {
				continue;
			}			
		}
		
		return false;
	}
		
	private void generateUrlSuggest(String keyword) {
		final String requestKeyword = keyword;
		LeSafeTask task = new LeSafeTask() {
			@Override
			protected void onPreExecuteSafely() {
			}
			
			@Override
			protected String doInBackgroundSafely(String... params) {
				// Runs off the UI thread, so the lookup does not block typing.
				String keyword = params[0];
				
				final List<LeSuggestListItemModel> listItems 
					= LeSuggestUrlSetManager.getInstance().generateSuggest(keyword, URL_SUGGEST_NUMBER);
				
				if (listItems == null) {
					return null;
				}
				
				// The list model is changed only on the UI thread, so results are posted rather
				// than added here.
				LeControlCenter.getInstance().postToUiThread(new LeSafeRunnable() {
					@Override
					public void runSafely() {
						// Drop results that belong to an outdated keyword
						String currentWord = mCurrentWord;
						// Cut to match the request, e.g. a 70-character current word becomes its
						// first 64 characters and compares equal to the cut requestKeyword.
						if (currentWord != null && currentWord.length() > MAX_KEYWORD_LENGTH) {
							currentWord = currentWord.substring(0, MAX_KEYWORD_LENGTH);
						}
						if (requestKeyword == null 
								|| !requestKeyword.equals(currentWord)) {
							return;
						}
						
						if (mSuggestListModel == null) {
							return;
						}
						
						if (listItems == null || listItems.size() <= 0) {
							return;
						} 
						
						final int listCount = listItems.size();
						for (int i = 0; i < listCount; i++) {
							mSuggestListModel.add(listItems.get(i));
							mSuggestCount++;
						}
					}
				});
				
				return null;
			}

			@Override
			protected void onProgressUpdateSafely(Integer... values) {
			}

			@Override
			protected void onPostExecuteSafely(String result) {
			}
		};
		
		task.start(keyword);
	}
	

	private void generateSearchRecordAndInputUrlSuggest() {
		// A null result becomes an empty list so that search records can still be added.
		List<LeInputUrl> inputurlList = LeInputUrl.queryAll();
		if ( inputurlList == null) {
			inputurlList = new ArrayList<LeInputUrl>();
		}
		
		LeSearchRecordSqlModel[] lastSearch = LeSearchRecordSqlOperator.getInstance().querySyncLastSearchRecord(MAX_SUG_NUMBER);
		
		if (lastSearch != null) {
			for (int i = 0; i < lastSearch.length; i++) {
				LeInputUrl inputurl = new LeInputUrl();
				// Each search record becomes a search URL for its term, titled with the raw term
				// and tagged Search.
				inputurl.mInputUrl = LeSearchManager.getInstance().buildSearchUrl(lastSearch[i].getSearch());
				inputurl.mInputUrlTitle = lastSearch[i].getSearch();
				inputurl.mInputType = TYPE_SEARCH;
				inputurl.mInputUrlDate = lastSearch[i].getDate();
				inputurlList.add(inputurl);
			}
		}
		
		if (!LeUtils.isEmptyCollection(inputurlList)) {

			if (mSuggestListModel == null) {
				return;
			}

			// Newest entries first
			Collections.sort(inputurlList, new Comparator<LeInputUrl>() {

				@Override
				public int compare(LeInputUrl lhs, LeInputUrl rhs) {
					// Compares rhs with lhs so later dates sort first; every entry needs a
					// non-null date.
					return rhs.getDate().compareTo(lhs.getDate());
				}
			});
			
			for (LeInputUrl inputUrl : inputurlList) {
				LeSuggestListItemModel model = new LeSuggestListItemModel();
				
				String url = inputUrl.mInputUrl;
				String type = inputUrl.mInputType;
				String title = inputUrl.mInputUrlTitle;
				
				// Entries stored without a type are shown as typed URLs.
				if (TextUtils.isEmpty(type)) {
					type = TYPE_INPUTURL;
				}
				
				if (TextUtils.isEmpty(title)) {
					// Needs init to have set mContext, or this lookup fails.
					Resources res = mContext.getResources();
					title = res.getString(R.string.common_no_title);
				}

				model.setTitle(title);
				model.setType(type);
				model.setUrl(url);

				mSuggestListModel.add(model);
				mSuggestCount++;
			}
		}
		
		if (mSuggestListModel != null) {
			mSuggestListModel.refresh();
		}
	}
	
	/**
	 * Example: "" takes the stored-history path; "news" takes the background URL path, whose
	 * results arrive after this method returns.
	 */
	public void generateSuggest(String keyword) {
		if(mSuggestListModel != null){
			mSuggestListModel.clear();
		}
		// Reset before either path appends, so the count covers only this keyword.
		mSuggestCount = 0;
		// Stored before cutting, so the UI-thread check cuts it again before comparing.
		mCurrentWord = keyword;
		if (keyword != null && keyword.length() > MAX_KEYWORD_LENGTH) {
			keyword = keyword.substring(0, MAX_KEYWORD_LENGTH);
		}
		
		if (LeUtils.isEmptyString(keyword)) {
			mLoadHttpDate = false;
			generateSearchRecordAndInputUrlSuggest();
		} else {
			mLoadHttpDate = true;
			generateUrlSuggest(keyword);
		}
		
		if(mSuggestListModel != null){
			mSuggestListModel.refresh();
		}
	}
	public String getCurrentKeyWord(){
		return mCurrentWord;
	}
	public void clearSearchHistory() {
		LeSearchRecordManager.getInstance().clearRecord();
		LeInputUrl.deleteAll();
	}
	
	/**
	 * Same effect as clearSearchHistory: search records and every stored input URL are removed.
	 */
	public void clearInputHistory() {
		LeSearchRecordManager.getInstance().clearRecord();
		LeInputUrl.deleteAll();
	}

    /**
     * Removes only the search record for this url; stored input URLs stay.
     */
    public void clearAloneSearchHistory(String url) {

        LeSearchRecordManager.getInstance().clearAloneRecord(url);
    }
	
	/**
	 * True if any item in the whole list has the given type; the scan is not limited by
	 * bottomSize.
	 */
	private boolean isAddItemType(String itemType, int bottomSize) {
		int floorSize;
		if(mSuggestListModel != null){
			floorSize = Math.min(bottomSize, mSuggestListModel.getSize());		
			for (int i = 0; i < mSuggestListModel.getSize(); i++) {
					if (mSuggestListModel.get(i) != null 
							&& mSuggestListModel.get(i).getType().equals(itemType)) {
						return true;
					}
				}
		}		
		return false;
	}
	
	/**
	 * Checks only the first min(bottomSize, size) items, e.g. bottomSize 3 with 10 items checks
	 * indexes 0 to 2, and matches on type and title.
	 */
	private boolean isAddItemModel(LeSuggestListItemModel item, String itemType, int bottomSize) {
		int floorSize;
		if(mSuggestListModel != null && item != null){
			floorSize = Math.min(bottomSize, mSuggestListModel.getSize());
			for (int i = 0; i < floorSize; i++) {
				if(mSuggestListModel.get(i) != null 
						&& mSuggestListModel.get(i).getType().equals(itemType)
						&& mSuggestListModel.get(i).getTitle().equals(item.getTitle())){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Dropping the static instance makes the next getInstance build a new manager, which registers
	 * another observer.
	 */
	@Override
	protected boolean onRelease() {
		mSuggestListModel = null;
		sInstance = null;
		return true;
	}
}
