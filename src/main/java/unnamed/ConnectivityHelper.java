/*
 * A single static call that delegates to LeNetStatus.checkNetwork; callers need no instance.
 */
package unnamed;

import android.content.Context;

import com.lenovo.browser.core.net.LeNetStatus;

/** Refreshes the app's record of the network state after a connectivity broadcast. */
public class ConnectivityHelper {

    public static void updateNetworkState(Context context) {
        LeNetStatus.checkNetwork(context);
    }
}
