/*
 * Merges a server bookmark tree, given as JSON, into the local tree and returns the local tree as
 * JSON for upload. process loads the stored sync version, and only when the server version is
 * newer parses the JSON into LeBookmarkSqlModel trees and walks them against the locally queried
 * tree. That walk fills two queues of entries to insert and to update, which go to
 * LeBookmarkSqlOperator in one call. The queues and both version fields are instance state reset
 * by init, so each merge step depends on init having run first. Type 0 entries carry children and
 * are matched by title; type 1 entries are matched by URL.
 */
package com.lenovo.browser.favorite;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeSharedPrefUnit;
import com.lenovo.browser.core.utils.LeUriUtils;
import com.lenovo.browser.core.utils.LeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeBookmarkSyncProcess {
	private static final String JASON_CHILDERN = "childern";
	private static final String JASON_DELETED = "deleted";
	private static final String JASON_POSTION = "postion";
	private static final String JASON_SERVER_DATA = "bookmark";
	private static final String JASON_TITLE = "title";
	private static final String JASON_TYPE = "type";
	private static final String JASON_URL = "url";
	/**
	 * Persists the last server version that was merged or acknowledged; it starts at 0, so the
	 * first call with a positive version merges.
	 */
	private static LeSharedPrefUnit sSyncBookmarkVersionSp
			= new LeSharedPrefUnit(LePrimitiveType.LONG, "sync_bookmark_version", 0L);
	private List<LeBookmarkSqlModel> mInsertModels;
	private long mLocalVersion;
	private long mServerVersion;
	private List<LeBookmarkSqlModel> mUpdateModels;

	/**
	 * Queues every model of the list for insert after pointing its parent at parentId; their own
	 * children are not queued separately here.
	 */
	private void addInsert(List<?> models, long parentId) {

		for (int i = 0; i < models.size(); i++) {
			LeBookmarkSqlModel model = (LeBookmarkSqlModel) models.get(i);
			model.setParent(parentId);
			addInsert(model);
		}
	}

	private void addInsert(LeBookmarkSqlModel insertModel) {
		mInsertModels.add(insertModel);
	}

	private void addUpdate(LeBookmarkSqlModel updateModel) {
		mUpdateModels.add(updateModel);
	}

	/**
	 * Handles a server type 1 entry against the current local entry by URL string order. An empty
	 * server URL returns -1 without queueing, so that entry is dropped. The server entry is queued
	 * for insert under the local entry's parent when the local entry is not type 1 or the server
	 * URL sorts first. Equal URLs take the local id for a possible update, and a larger URL
	 * returns 1 so the caller moves to the next local entry. Example: server "a.com" against local
	 * "b.com" queues an insert and returns -1.
	 */
	private int compareBookmarkToLocal(LeBookmarkSqlModel sBookmark, LeBookmarkSqlModel lBookmark) {

		String sTitle = sBookmark.getUrl();
		if (LeUtils.isEmptyString(sTitle)) {
			return -1;
		} else {
			int ret = 0;

			if (lBookmark.getType() == 1) {
				ret = sTitle.compareTo(lBookmark.getUrl());
				if (ret < 0) {
					sBookmark.setParent(lBookmark.getParent());
					addInsert(sBookmark);
					return -1;
				}
				if (ret == 0) {
					if (isLocalBookmarkNeedUpdated(sBookmark, lBookmark)) {
						sBookmark.setId(lBookmark.getId());
						addUpdate(sBookmark);
					}
					return 0;
				}
				return 1;
			} else {
				sBookmark.setParent(lBookmark.getParent());
				addInsert(sBookmark);
				return -1;
			}
		}
	}

	/**
	 * Compares two sibling lists in one forward pass, like a sorted merge, so a server entry is
	 * only matched against local entries reached in order. Example: server URLs [a, c] against
	 * local [b]: a sorts before b and is queued with b's parent; c sorts after b, so b is passed;
	 * the loop ends and c is queued in the tail loop under parent. A null local list sends every
	 * server entry to the tail loop.
	 */
	private void compareBookmarkTree(List<?> sModels, List<?> lModels,
									 long parent) {
		if (sModels == null) {
			return;
		}
		int sIndex = 0;
		int sCount;
		int lIndex;
		int lCount;
		sCount = sModels.size();

		if (lModels != null) {
			lIndex = 0;
			lCount = lModels.size();
			sIndex = 0;
			int ret;
			// -1: server item handled, 0: both matched, 1: advance to the next local item
			while (sIndex < sCount && lIndex < lCount) {
				ret = compareToLocal((LeBookmarkSqlModel) sModels.get(sIndex),
						(LeBookmarkSqlModel) lModels.get(lIndex));
				if (ret == -1) {
					sIndex++;
				} else if (ret == 0) {
					sIndex++;
					lIndex++;
				} else if (ret == 1) {
					lIndex++;
				}
			}
		}
		// Server entries left after the local list is exhausted have no local counterpart and are
		// queued for insert under the given parent.
		while (sIndex < sCount) {
			LeBookmarkSqlModel model = (LeBookmarkSqlModel) sModels.get(sIndex);
			model.setParent(parent);
			addInsert(model);
			sIndex++;
		}
	}

	/**
	 * Matches two sibling lists without relying on order. For each entry of the second list it
	 * searches the first list for one with the same type and key and removes that match. It then
	 * queues an update if needed and, for type 0, recurses into the children with the second
	 * entry's id as parent. What remains in the first list is queued for insert under parent, so
	 * the first list is changed in place. Example: first [x, y] and second [y] remove y and queue
	 * x.
	 */
	private void compareBookmarkTrees(List<?> sModels, List<?> lModels, long parent) {
		List<?> sChildren;
		int sIndex;
		int sCount;
		boolean found;

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("sModels | lModels = ").append(sModels).append(" | ").append(lModels);
		if (sModels == null) {
			return;
		}
		if (lModels != null) {
			sCount = lModels.size();
			sIndex = 0;
			stringBuilder = new StringBuilder();
			stringBuilder.append("sModels.size | lModels.size = ").append(sModels.size()).append(" | ").append(lModels.size());
			/*lchildren比较*/
			while (sIndex < sCount) {
				LeBookmarkSqlModel sBookmark = (LeBookmarkSqlModel) lModels.get(sIndex);
				found = false;
				LeBookmarkSqlModel lBookmark;
				int sChildrenSize = sModels.size();
				found = false;
				lBookmark = null;
				for (int i = 0; i < sChildrenSize; i++) {
					LeBookmarkSqlModel model = (LeBookmarkSqlModel) sModels.get(i);
					if (isSameNode(sBookmark, model)) {
						lBookmark = model;
						// Removing the match keeps it out of the final addInsert and away from
						// later entries; the loop breaks at once, so the shrinking size does no
						// harm.
						sModels.remove(model);
						found = true;
						break;
					}
				}
				if (found) {
					if (sBookmark.getType() == 0) {
						if (isLocalFoldNeedUpdated(sBookmark, lBookmark)) {
							lBookmark.setId(sBookmark.getId());
							addUpdate(lBookmark);
						}
						sChildren = sBookmark.getChildList();
						/*lchildren比较*/
						compareBookmarkTrees(lBookmark.getChildList(), sChildren, sBookmark.getId());
					} else if (isLocalBookmarkNeedUpdated(sBookmark, lBookmark)) {
						lBookmark.setId(sBookmark.getId());
						addUpdate(lBookmark);
					}
				}
				sIndex++;
			}
		}
		addInsert(sModels, parent);
	}

	/**
	 * Handles a server type 0 entry by title. An empty title returns -1 and drops the entry, and a
	 * title sorting before the local one queues an insert. An equal title may queue an update and
	 * then recurses into both child lists with the local id as their parent. A local entry that is
	 * not type 0, or a larger title, returns 1 so the walk advances on the local side.
	 */
	private int compareFoldToLocal(LeBookmarkSqlModel sBookmark, LeBookmarkSqlModel lBookmark) {
		String sTitle = sBookmark.getTitle();
		if (LeUtils.isEmptyString(sTitle)) {
			return -1;
		} else {
			if (lBookmark.getType() == 0) {
				int ret;
				ret = sTitle.compareTo(lBookmark.getTitle());
				if (ret < 0) {
					sBookmark.setParent(lBookmark.getParent());
					addInsert(sBookmark);
					return -1;
				}
				if (ret == 0) {
					if (isLocalFoldNeedUpdated(sBookmark, lBookmark)) {
						sBookmark.setId(lBookmark.getId());
						addUpdate(sBookmark);
					}
					compareBookmarkTree(sBookmark.getChildList(), lBookmark.getChildList(), lBookmark.getId());
					return 0;
				}
			}
			return 1;
		}
	}

	/**
	 * Dispatches on the server entry's type; any type other than 0 or 1 returns -1, so that entry
	 * is skipped without being queued.
	 */
	private int compareToLocal(LeBookmarkSqlModel sBookmark, LeBookmarkSqlModel lBookmark) {
		int ret;
		switch (sBookmark.getType()) {
			case 1:
				ret = compareBookmarkToLocal(sBookmark, lBookmark);
				break;
			case 0:
				ret = compareFoldToLocal(sBookmark, lBookmark);
				break;
			default:
				ret = -1;
				break;
		}
		return ret;
	}

	/**
	 * Expects a JSON object whose "bookmark" key holds the top-level array; any parse error is
	 * logged and yields null, which process treats as a failed parse.
	 */
	private List<LeBookmarkSqlModel> convertDataToModels(String bookmarkData) {
		try {
			List<LeBookmarkSqlModel> models = new ArrayList();
			JSONArray jsonBookmarks = new JSONObject(bookmarkData).getJSONArray(JASON_SERVER_DATA);
			int count = jsonBookmarks.length();
			for (int i = 0; i < count; i++) {
				models.add(getBookmarkTree(jsonBookmarks.getJSONObject(i)));
			}

			return models;
		} catch (Exception ex) {
			LeLog.e(ex);
		}
		return null;
	}

	/**
	 * Returns null for a null or empty list, or when serialising throws, rather than an empty
	 * array.
	 */
	private JSONArray convertModelsToJson(List<?> lJSONArray) {
		try {
			if ((lJSONArray != null) && (lJSONArray.size() != 0)) {
				return getJsonArray(lJSONArray);
			}
		} catch (Exception ex) {
			LeLog.e(ex);
		}
		return null;
	}

	/**
	 * Builds one entry and, for type 0, its subtree depth-first. Title and URL are URL-decoded to
	 * undo the encoding in getJsonItem. A deleted type 0 entry marks each child it holds directly
	 * as deleted too. Position is read only when the key exists; otherwise it stays -1.
	 */
	private LeBookmarkSqlModel getBookmarkTree(JSONObject jsonObject) throws JSONException {

		LeBookmarkSqlModel model = new LeBookmarkSqlModel();
		model.setType(jsonObject.getInt(JASON_TYPE));
		model.setTitle(LeUriUtils.urlDecode(jsonObject.getString(JASON_TITLE)));
		model.setUrl(LeUriUtils.urlDecode(jsonObject.getString(JASON_URL)));
		model.setDeleted(jsonObject.getBoolean(JASON_DELETED));
		boolean deleted = model.isDeleted();
		if (model.getType() == 0) {
			JSONArray jsonBookmarks = jsonObject.getJSONArray(JASON_CHILDERN);
			int count = jsonBookmarks.length();
			for (int i = 0; i < count; i++) {
				LeBookmarkSqlModel childModel = getBookmarkTree(jsonBookmarks.getJSONObject(i));
				boolean childDelete = childModel.isDeleted();
				if (deleted && !childDelete) {
					childModel.setDeleted(true);
				}
				model.addChild(childModel);
			}
		}
		if (jsonObject.has(JASON_POSTION)) {
			model.setPosition(jsonObject.getLong(JASON_POSTION));
		}
		return model;
	}

	private JSONArray getJsonArray(List<?> models) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		if (models != null) {
			int count = models.size();
			for (int i = 0; i < count; i++) {
				jsonArray.put(getJsonItem((LeBookmarkSqlModel) models.get(i)));
			}
		}
		return jsonArray;
	}

	/**
	 * Writes the same keys that getBookmarkTree reads, so the key constants are shared by both
	 * directions. Title and URL are URL-encoded, children are written only for type 0, and
	 * position is always written.
	 */
	private JSONObject getJsonItem(LeBookmarkSqlModel model) throws JSONException {
		JSONObject jsonItem = new JSONObject();
		jsonItem.put(JASON_TYPE, model.getType());
		jsonItem.put(JASON_TITLE, LeUriUtils.urlEncode(model.getTitle()));
		jsonItem.put(JASON_URL, LeUriUtils.urlEncode(model.getUrl()));
		jsonItem.put(JASON_DELETED, model.isDeleted());
		if (model.getType() == 0) {
			jsonItem.put(JASON_CHILDERN, getJsonArray(model.getChildList()));
		}
		jsonItem.put(JASON_POSTION, model.getPosition());
		return jsonItem;
	}

	/**
	 * Resets both queues and reloads the stored version, so entries queued by an earlier call
	 * never reach this one.
	 */
	private void init(long serverVersion) {
		mServerVersion = serverVersion;
		mLocalVersion = sSyncBookmarkVersionSp.getLong();
		mInsertModels = new ArrayList();
		mUpdateModels = new ArrayList();
	}

	/**
	 * A local entry is changed only when it is not already flagged updated and the server version
	 * is newer; then a differing deleted flag, title or position each triggers the update.
	 */
	private boolean isLocalBookmarkNeedUpdated(LeBookmarkSqlModel sBookmark, LeBookmarkSqlModel lBookmark) {
		if ((!lBookmark.isUpdated()) && (mServerVersion > mLocalVersion)) {
			if (sBookmark.isDeleted() != lBookmark.isDeleted()) {
				return true;
			}
			if (!sBookmark.getTitle().equals(lBookmark.getTitle())) {
				return true;
			}
			if (sBookmark.getPosition() != lBookmark.getPosition()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same gate as for type 1 entries, but the title is not compared because titles are the match
	 * key for type 0.
	 */
	private boolean isLocalFoldNeedUpdated(LeBookmarkSqlModel sBookmark,
										   LeBookmarkSqlModel lBookmark) {
		if ((!lBookmark.isUpdated()) && (mServerVersion > mLocalVersion)) {
			if (sBookmark.isDeleted() != lBookmark.isDeleted()) {
				return true;
			}
			if (sBookmark.getPosition() != lBookmark.getPosition()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Two entries match when their types are equal and, for type 0, their titles are equal,
	 * otherwise their URLs.
	 */
	private boolean isSameNode(LeBookmarkSqlModel sBookmark, LeBookmarkSqlModel lBookmark) {
		int sType = sBookmark.getType();
		if (sType != lBookmark.getType()) {
			return false;
		}
		String sKey = null;
		String lKey = null;
		if (sType == 0) {
			sKey = sBookmark.getTitle();
			lKey = lBookmark.getTitle();
		} else {
			sKey = sBookmark.getUrl();
			lKey = lBookmark.getUrl();
		}
		return sKey.equals(lKey);
	}

	/**
	 * 清除同步缓存的版本数据
	 */
	public void clearBookmarkCachedValue() {
		// Zeroing the stored version makes the next process call merge for any server version
		// above 0.
		mLocalVersion = 0;
		if (sSyncBookmarkVersionSp != null) {
			sSyncBookmarkVersionSp.setValue(0L);
		}
	}

	public void doAfterSync(long version) {
		sSyncBookmarkVersionSp.setValue(version);
	}

	public JSONArray getUploadData() {
		return convertModelsToJson(LeBookmarkSqlOperator.getInstance().querySynchronousTree().getChildList());
	}

	/**
	 * Synchronized because the version fields and queues are shared across calls. The merge runs
	 * only when the server version is newer. The version is stored, unless the server data fails to
	 * parse, and the local tree returned either way. For example, with 5 stored, version 7 merges and stores 7, while version 5 skips
	 * the merge and stores 5.
	 */
	public synchronized JSONArray process(String bookmarkData, long version) {
		init(version);
		StringBuilder stringBuilder = new StringBuilder ();
		stringBuilder.append("mServerVersion = ").append(mServerVersion);
		stringBuilder = new StringBuilder ();
		stringBuilder.append("mLocalVersion = ").append(mLocalVersion);
		boolean parsed = true;
		if (mServerVersion > mLocalVersion) {
			List<LeBookmarkSqlModel> sModels = convertDataToModels(bookmarkData);
			parsed = sModels != null;
			compareBookmarkTree(sModels,
					LeBookmarkSqlOperator.getInstance().querySynchronousTree().getChildList(), 0L);
			stringBuilder = new StringBuilder ();
			stringBuilder.append("mInsertModels.size | mUpdateModels.size = ").append(mInsertModels.size()).append(" | ").append(mUpdateModels.size());
			LeBookmarkSqlOperator.getInstance().synchronizeBookmarks(mInsertModels, mUpdateModels);
		}
		// The local tree is read after synchronizeBookmarks, so the upload reflects the merged
		// entries.
		JSONArray jsonData = getUploadData();
		if (parsed) {
			doAfterSync(version);
		}
		return jsonData;
	}
}
