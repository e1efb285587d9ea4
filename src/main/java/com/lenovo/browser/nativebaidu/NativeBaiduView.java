/*
 * Lays out its views in code: a row with a weighted text field and a go button, with a no-network
 * notice below. The button and the keyboard search action both call search, which trims the text,
 * drops empty queries and starts BrowserActivity with the query extra; refresh shows or hides the
 * notice from LeNetStatus.
 */
package com.lenovo.browser.nativebaidu;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.browser.BrowserActivity;
import com.lenovo.browser.core.net.LeNetStatus;

/**
 * The native search page: a search box whose query is handed to the browser as a web search
 * (Intent.ACTION_WEB_SEARCH, which the browser serves with its search engine), and a notice shown
 * while there is no network. refresh() updates the notice after a connectivity change.
 */
public class NativeBaiduView extends LinearLayout {

    private final EditText mInput;
    private final TextView mNoNetwork;

    public NativeBaiduView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels: at a density of 3.0 that is 48 px, so the top padding of pad *
        // 4 becomes 192 px.
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad * 4, pad, pad);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setHint(android.R.string.search_go);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event means the IME sent its action; a hardware Enter delivers both a
                // down and an up event, so only the down event searches, to avoid searching twice.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                // Returning true consumes every editor action, so the keyboard's default handling
                // never runs.
                return true;
            }
        });
        Button go = new Button(context);
        go.setText(android.R.string.search_go);
        go.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // Width 0 with weight 1 lets the field take all the width left after the button.
        row.addView(mInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(go);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mNoNetwork = new TextView(context);
        mNoNetwork.setText("No network connection");
        mNoNetwork.setPadding(0, pad, 0, 0);
        addView(mNoNetwork);
        // Sets the notice once at construction; it changes later only when a caller invokes
        // refresh.
        refresh();
    }

    public void refresh() {
        mNoNetwork.setVisibility(LeNetStatus.isNetConnected(getContext()) ? GONE : VISIBLE);
    }

    private void search() {
        String query = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.setAction(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        getContext().startActivity(intent);
    }
}
