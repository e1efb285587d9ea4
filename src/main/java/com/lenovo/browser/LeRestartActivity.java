/*
 * Restarts the application in two hops. restart() starts this activity in a new task, passing the
 * package's launch intent as an extra, and then kills the calling process. onCreate() starts that
 * stored intent and then kills its own process in turn.
 */
package com.lenovo.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

public class LeRestartActivity extends Activity {
	private static void killApp() {
		int appPid = Process.myPid();
		Process.killProcess(appPid);
	}
	
	public static void restart(Context context) {
		Intent restart = new Intent(context, LeRestartActivity.class);
		restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		restart.putExtra("greentea_restart_intent", getRestartIntent(context));
		context.startActivity(restart);
		killApp();
	}

	private static Intent getRestartIntent(Context context) {
		Intent ret = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		// CLEAR_TASK removes any activities left in the task, so the launch intent starts as a
		// fresh root.
		ret.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity((Intent) getIntent().getParcelableExtra(
				"greentea_restart_intent"));
		killApp();
	}

}
