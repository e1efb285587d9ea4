/*
 * A base activity that sends activity results to per-request listeners. The listeners are not
 * called at once; they are queued and run after a later resume. On create and on each later resume
 * it switches the shared context and resources to this activity. Finishing clears focus, stops the
 * safe box and recycles the core before the platform finish. Destroying recycles the basic context
 * through releaseLazy, which subclasses may override.
 */
package com.lenovo.browser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lenovo.browser.core.LeCoreManager;
import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.LeSafeBox;
import com.lenovo.browser.core.LeSafeRunnable;
import com.lenovo.browser.share.LeShareManager;
import com.lenovo.browser.theme.LeResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeBasicActivity extends FragmentActivity {
	public static final int ACTIVITY_RESULT_SET_DEFAULT_BROWSER = 0x1001;
	public static final int ACTIVITY_RESULT_CLEAR_DEFAULT_BROWSER = 0x1002;
	public static final int ACTIVITY_RESULT_SCAN = 0x1003;
	public static final int ACTIVITY_RESULT_CAMERA = 0x1004;

	private List<LeSafeRunnable> mResultRunnables;
	/**
	 * Set by onCreate so that the first onResume skips a second switchContext and the result
	 * check. Later resumes do both.
	 */
	private boolean mCreating = false;

	protected LeActivityFeatureCallback mActivityFeatureCallback;

	private Map<Integer, LeActivityResultListener> mActivityResultMap;

	/**
	 * The queued listeners run on a later message of this thread's looper, not inline in onResume.
	 * The list is cleared after all of them have run.
	 */
	private void checkResultRunnable() {
		if (null == mResultRunnables) {
			return;
		}
		(new Handler()).post(new Runnable() {
			@Override
			public void run() {
				if (null == mResultRunnables){
					return;
				}
				for (LeSafeRunnable runnable : mResultRunnables) {
					if (null == runnable){
						continue;
					}
					runnable.runSafely();
				}
				mResultRunnables.clear();
			}
		});
	}

	/**
	 * The view that had focus is made unfocusable, and focus is moved to the decor view before
	 * finishing.
	 */
	private void clearFocus() {
		final View root = getWindow().getDecorView();
		View focusView = root.findFocus();
		if (null != focusView) {
			focusView.setFocusable(false);
			focusView.setFocusableInTouchMode(false);
		}
		root.setFocusable(true);
		root.setFocusableInTouchMode(true);
		root.requestFocus();
	}

	public View getContentView(){
		return null;
	}

	private void registerReslutListener(int requestCode,
			LeActivityResultListener listener) {
		if (listener == null)
			return;
		if (mActivityResultMap == null) {
			mActivityResultMap = new HashMap<Integer, LeActivityResultListener>();
		}
		// A null listener is ignored. A second registration with the same request code replaces
		// the first one.
		mActivityResultMap.put(requestCode, listener);
	}

	@Override
	public void finish() {
		clearFocus();
		releaseEarly();
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1000 goes only to the permission manager and never to a listener. Code 10103 goes
		// to the share manager and then also to a listener if one is registered.
		if (requestCode == 1000) {
			LePermissionManager.getInstance().onActivityResult(requestCode, resultCode, data);
		} else {
			if (requestCode == 10103) {
				LeShareManager.getInstance().handleShareQQCallBack(requestCode, resultCode, data);
			}
			if (mActivityResultMap == null)
				return;
			final LeActivityResultListener listener = mActivityResultMap
					.get(requestCode);
			if (listener == null)
				return;
			if (mResultRunnables == null) {
				mResultRunnables = new ArrayList<LeSafeRunnable>();
			}
			// Example: startActivityForResult(intent, 5, l) stores l under 5. When a result
			// arrives for 5, it is queued here and the entry is removed, and on the next onResume
			// l.onActivityResult runs once.
			mResultRunnables.add(new LeSafeRunnable() {
				@Override
				public void runSafely() {
					listener.onActivityResult(resultCode, data);
				}
			});
			// Removing the entry makes each registration fire at most once.
			mActivityResultMap.remove(requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switchContext();
		mCreating = true;

		LeSafeBox.start(this);
	}

	@Override
	protected void onDestroy() {
		// The basic context is recycled before the platform's onDestroy runs.
		releaseLazy();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mCreating) {
			switchContext();
			checkResultRunnable();
		}
		mCreating = false;
	}

	protected final void releaseEarly() {
		LeSafeBox.stop(this);
		LeCoreManager.recycle();
	}

	protected void releaseLazy() {
		LeBasicContainer.recycleBasicContext(this);
	}

	public void startActivityForResult(Intent intent, int requestCode,
			LeActivityResultListener listener) {
		registerReslutListener(requestCode, listener);
		super.startActivityForResult(intent, requestCode);
	}

	protected void switchContext() {
		LeBasicContainer.switchActivity(this);
        // Resources are initialised from super.getResources(), the activity's own resources.
        LeResources.getInstance().init(this, super.getResources());
        LeLog.i("CW", "BasicActivity Switch Context:" + this);
    }

    public static interface LeActivityFeatureCallback{
    	public int getRequestedOrientation();
        public void setRequestedOrientation(int orientation);
        public void closeDrawer();
    }

    public static interface LeActivityResultListener {
        public void onActivityResult(int resultCode, Intent data);
    }
}
