// Stand-in for the web engine fork (com.mercury.webkit), which no registry serves: the engine is not rebuilt; this hands on to the system WebView's type.
package com.mercury.webkit;

public interface DownloadListener extends android.webkit.DownloadListener {
}
