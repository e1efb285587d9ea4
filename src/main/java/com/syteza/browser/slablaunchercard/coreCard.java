/*
 * Shortcut card with five rows that are bound from the inflated layout. Each row launches
 * BrowserActivity with its own action string and a "form" extra naming the row that was clicked.
 * All wiring happens in onFinishInflate, and every click goes through startLocalActivity.
 */
package com.syteza.browser.slablaunchercard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.R;

public class coreCard extends FrameLayout {
    public coreCard(Context context) {
        super(context);
    }

    public coreCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public coreCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout mSearchItem;
    private LinearLayout mHistoryItem;
    private LinearLayout mBookmarkItem;
    private LinearLayout mDownloadItem;
    private LinearLayout mScanItem;

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because getContext() need not be an Activity. Any launch
     * failure is swallowed, so a click that cannot start the browser simply does nothing.
     */
    private void startLocalActivity(String action,String form) {
        try {
            Intent intent = new Intent(getContext(), BrowserActivity.class);
            intent.setAction(action);
            intent.putExtra("form",form);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {

        }
    }
    /**
     * Runs only after XML inflation, so a card built purely through the Java constructors keeps
     * null rows and has no click handling.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All rows are bound inside one try. If an id is missing, findViewById yields null and the
        // first setOnClickListener on it throws, leaving that row and every later row unbound. For
        // example, a missing history row leaves history, download and scan inert while search and
        // bookmark still work.
        try {
            mSearchItem = findViewById(R.id.ll_core_search);
            mBookmarkItem = findViewById(R.id.ll_core_bookmark);
            mHistoryItem = findViewById(R.id.ll_core_history);
            mDownloadItem = findViewById(R.id.ll_core_download);
            mScanItem = findViewById(R.id.ll_core_scan);
            mSearchItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLocalActivity("com.syteza.browser.card.search","core_functions_search_click");
                }
            });

            mBookmarkItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLocalActivity("com.syteza.browser.card.bookmark","core_functions_bookmark_click");
                }
            });
            mHistoryItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLocalActivity("com.syteza.browser.card.history","core_functions_history_click");
                }
            });
            mDownloadItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLocalActivity("com.syteza.browser.card.download","core_functions_download_click");
                }
            });
            mScanItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLocalActivity("com.syteza.browser.card.scan","core_functions_scan_click");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
