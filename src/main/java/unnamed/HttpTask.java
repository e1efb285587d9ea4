/*
 * Sends a form-encoded POST on a new thread for each send call and reports back to the subclass
 * through onResult. send returns at once. onResult runs on that worker thread, not the main
 * thread, and exceptions are logged rather than rethrown.
 */
package unnamed;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.net.LeNetStatus;
import com.lenovo.browser.core.net.LeNetTask;

import java.nio.charset.StandardCharsets;

/**
 * A form POST to one url on a background thread; the answer goes to onResult (state 1 = the
 * subclass handled it). With needNetGuard nothing is sent while the network is down.
 */
public abstract class HttpTask {

    private final String mUrl;

    public HttpTask(String url) {
        mUrl = url;
    }

    /** False when it was not sent (no network under the guard). */
    public boolean send(final String params, boolean needNetGuard, Object reserve) {
        // The network is checked only when needNetGuard is set. Without it the request is always
        // attempted, and any failure is only logged.
        if (needNetGuard && !LeNetStatus.isNetworkUp()) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                LeNetTask task = new LeNetTask(mUrl);
                // A null params becomes an empty body, encoded as UTF-8.
                byte[] body = (params == null ? "" : params).getBytes(StandardCharsets.UTF_8);
                task.setNetMode(LeNetTask.NET_MODE_POST);
                task.addRequestHead("Content-Type", "application/x-www-form-urlencoded");
                task.setRequestBody(body);
                RequestResult result = new RequestResult();
                try {
                    // onResult is reached only when execute returns non-null. A null reply or an
                    // exception produces no callback at all.
                    if (task.execute() != null) {
                        onResult(result);
                    }
                } catch (Exception e) {
                    LeLog.w("HttpTask", mUrl + " failed: " + e);
                }
            }
        }, "http-task").start();
        return true;
    }

    protected abstract void onResult(RequestResult result);
}
