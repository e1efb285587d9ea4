/*
 * Opens a pdf or office document named by the intent's data URI and MIME type through
 * PluginManager. Each onResume unpauses the manager and calls openPlugin, and the paused flag
 * selects the path. A fresh start or a new intent builds a PluginView and attaches it. A resume
 * after onPause reopens the local plugin file instead. An unsupported intent finishes the
 * activity, and finish() always releases PluginManager.
 */
package com.lenovo.browser.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.browser.LeBasicActivity;

import java.io.File;
import java.net.URLDecoder;

public class LePluginActivity extends LeBasicActivity {
	/**
	 * False after onCreate, onNewIntent and each onResume; true only between onPause and the
	 * openPlugin call in the next onResume.
	 */
	private boolean paused;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.paused = false;
    }

    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Clearing paused makes the next onResume build a new view. setIntent is needed because
        // parseIntent reads getIntent().
        this.paused = false;
        setIntent(intent);
    }

    protected void onPause()
    {
    	// The flag and the manager are marked paused before super.onPause runs.
    	this.paused = true;
        PluginManager.getInstance().setPaused(true);
        super.onPause();
    }

    protected void onResume() {
    	super.onResume();
    	PluginManager.getInstance().setPaused(false);
        // openPlugin reads paused, so the flag is reset only after it returns.
        openPlugin();
        this.paused = false;
    }

    /**
     * When paused, the file path comes from the plugin file for the intent's type. It is opened
     * only if the manager is ready and the file exists; otherwise nothing happens.
     */
    private void openPlugin()
    {
        PluginInfo mPluginInfo = parseIntent();
        if (mPluginInfo == null) {
            finish();
            return;
        }

        if (this.paused) {
            com.lenovo.browser.plugin.PluginFileUtils.PluginFile mPluginFile = PluginFileUtils.getPluginFile(mPluginInfo.type);
            String mLocalFile = com.lenovo.browser.PathUtils.getPluginPath(mPluginFile.fileName);
            File localFile = new File(mLocalFile);

            if (PluginManager.getInstance().isReady() && localFile.exists()) {
                PluginManager.getInstance().openFile(mPluginInfo, mLocalFile);
            }
        } else {
            PluginView pluginView = new PluginView(this, getFileName(mPluginInfo.uri));
            setContentView(pluginView);

            PluginManager.getInstance().attachView(pluginView, mPluginInfo);
        }
    }

    /**
     * Returns null when the intent, data URI or MIME type is missing, or when neither
     * PluginIntents check matches. The pdf check runs first, so an intent matching both becomes
     * "pdf".
     */
    private PluginInfo parseIntent()
    {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        Uri uri = intent.getData();
        String mimeType = intent.getType();
        if (uri == null || TextUtils.isEmpty(mimeType)) {
            return null;
        }

        PluginInfo pluginInfo = new PluginInfo();
        if (PluginIntents.isPdf(intent)) {
            pluginInfo.type = "pdf";
        } else if (PluginIntents.isOffice(intent)) {
            pluginInfo.type = "office";
        }

        if (pluginInfo.type == null) {
            return null;
        }

        pluginInfo.activity = this;
        pluginInfo.uri = uri;
        pluginInfo.mimeType = mimeType;
        return pluginInfo;
    }

    /**
     * Takes the last path segment and URL-decodes it as UTF-8, so "My%20Doc.pdf" becomes "My
     * Doc.pdf". If decoding throws, the raw segment is returned.
     */
    public String getFileName(Uri file) {
        String result = file.getLastPathSegment();

        try {
            result = URLDecoder.decode(result, "utf-8");
        } catch (Exception e) {
            ;
        }

        return result;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == Activity.RESULT_OK) && (data != null))
        {
            Uri uri = data.getData();
            if (uri != null)
            {
                uri.toString();
            }
        }
    }

    /**
     * Also runs when openPlugin finishes on an unsupported intent, so PluginManager is released on
     * every exit path through finish().
     */
    public void finish()
    {
        PluginManager.release();
        super.finish();
    }
}
