/*
 * fetch() starts a thread named dictionary-fetch. That thread loads every stored word row from
 * LeWordManager, parses each row's content into WordData and hands the list to the callback. The
 * callback runs on that background thread, not on the main thread, so any UI work in it has to be
 * posted.
 */
package com.lenovo.browser.fireworks;

import com.lenovo.browser.core.LeLog;

import java.util.ArrayList;
import java.util.List;

/** Reads the stored word dictionary (LeWordItem rows) on a background thread and parses it. */
public class DictionaryFetcher {

    public interface DictionaryCallback {
        void onReceiveData(List<WordData> wordData);
    }

    private final DictionaryCallback mCallback;

    public DictionaryFetcher(DictionaryCallback callback) {
        mCallback = callback;
    }

    public void fetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<WordData> result = new ArrayList<>();
                try {
                    List<LeWordItem> items = LeWordManager.getInstance().getAllWordData(null);
                    if (items != null) {
                        for (LeWordItem item : items) {
                            WordData data = LeWordManager.getInstance().parseWordData(item.mContent);
                            // Rows that parse to null are skipped, so the list can be shorter than
                            // the stored rows.
                            if (data != null) {
                                result.add(data);
                            }
                        }
                    }
                } catch (Exception e) {
                    LeLog.e("DictionaryFetcher", e);
                }
                // Called exactly once per fetch, even after an exception, with whatever was parsed
                // before it, possibly an empty list.
                mCallback.onReceiveData(result);
            }
        }, "dictionary-fetch").start();
    }
}
