/*
 * Opens the file explorer full screen for one caller at a time and passes the outcome back through
 * a callback. getView stores the mode, initial path and callback in a new LeFileExploreTask,
 * replacing any earlier one, and init builds the wrapper view from it. Selecting a file, saving a
 * path and cancelling each put a result Bundle into the task, and the task calls the callback at
 * most once. A file selection returns the joined path under RESULT_FILE_STRING; a save or cancel
 * returns a folder under RESULT_PATH_STRING, and a cancel returns the initial path. Every listener
 * event then closes the full-screen view.
 */
package com.lenovo.browser.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lenovo.browser.LeBasicManager;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.download.facade.LePathProcessor;
import com.lenovo.browser.framework.LeFeatureView;

import java.io.File;

public class LeFileExplorerManager extends LeBasicManager implements LeFileExplorer.FileExplorerListener {

    private static LeFileExplorerManager sInstance;
    /**
     * Task of the current request; each getView call replaces it.
     */
    public LeFileExploreTask mFileExploreTask;
    private LeFileExplorerWrapperView mWrapperView;
    private String mInitPath;

    /**
     * Holds the request Bundle (mode and initial path) and the result Bundle for one explorer
     * session.
     */
    public static class LeFileExploreTask {
        public static final String FILE_EXPLORER_MODE_STRING = "MODE";
        public static final String INITIAL_PATH_STRING = "INITIAL_PATH";
        public static final String RESULT_FILE_STRING = "RESULT_FILE";
        public static final String RESULT_PATH_STRING = "RESULT_PATH";
        private Bundle mTaskBundle;
        private Bundle mResultBundle;
        private LeFileExplorerCallback mTaskCallBack;

        public void putTask(Bundle taskBundle) {
            mTaskBundle = taskBundle;
        }

        public Bundle getTask() {
            return mTaskBundle;
        }

        /**
         * Stores the result and notifies the callback in the same call.
         */
        public void putResult(Bundle resultBundle) {
            mResultBundle = resultBundle;
            callTaskFinished(mResultBundle);
        }

        public Bundle getResult() {
            return mResultBundle;
        }

        public void setTaskCallBack(LeFileExplorerCallback callBack) {
            mTaskCallBack = callBack;
        }

        private void callTaskFinished(Bundle result) {
            if (mTaskCallBack != null) {
                mTaskCallBack.onCallback(result);
                // Clearing the callback means only the first result of a task reaches the caller;
                // later results still replace mResultBundle.
                mTaskCallBack = null;
            }
        }
    }

    public interface LeFileExplorerCallback {
        void onCallback(Bundle result);
    }

    private LeFileExplorerManager() {

    }

    @Override
    protected boolean onRelease() {
        sInstance = null;
        return super.onRelease();
    }

    /**
     * Returns the stored instance directly when reuse() allows it. Otherwise the locked block
     * creates one if none is stored. onRelease clears sInstance, so the next call builds a fresh
     * manager.
     */
    public static LeFileExplorerManager getInstance() {
        if (sInstance != null && sInstance.reuse()) {
            return sInstance;
        } else {
            synchronized (LeFileExplorerManager.class) {
                if (sInstance == null) {
                    sInstance = new LeFileExplorerManager();
                }
            }
            return sInstance;
        }
    }

    /**
     * Shows the explorer full screen and sends a cancel result just before the view exits. This
     * differs from startMeForSetting only in useConnectedAnim returning true.
     */
    public static void startMe(int fileExplorerMode, String initPath, LeFileExplorerCallback callBack) {
        LeControlCenter.getInstance().showFullScreen(
                getInstance().getView(fileExplorerMode, initPath, callBack), new LeFeatureView.LeDefaultCallback() {

                    @Override
                    public void beforeViewExit(View view) {
                        getInstance().cancel();
                    }

                    @Override
                    public boolean useConnectedAnim() {
                        return true;
                    }
                });
    }

    public static void startMeForSetting(int fileExplorerMode, String initPath, LeFileExplorerCallback callBack) {
        LeControlCenter.getInstance().showFullScreen(
                getInstance().getView(fileExplorerMode, initPath, callBack), new LeFeatureView.LeDefaultCallback() {
                    @Override
                    public void beforeViewExit(View view) {
                        getInstance().cancel();
                    }

                    @Override
                    public boolean useConnectedAnim() {
                        return false;
                    }
                });
    }

    /**
     * Starts the platform document picker for one openable file, filtered by type only when type
     * is non-empty. The result arrives in the activity's onActivityResult under the given request
     * code. Any exception, such as no app handling the intent, is caught, so the caller then gets
     * no result.
     */
    public static void startSystemFileExplorer(Activity activity, String type, int request) {
        if (activity == null) {
            return;
        }
        try {
            Intent choise = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            if (!TextUtils.isEmpty(type)) {
                choise.setType(type);//设置类型
            }
            choise.addCategory(Intent.CATEGORY_OPENABLE);
            choise.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            activity.startActivityForResult(choise, request);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the current task with this request, rebuilds the wrapper view, and returns that
     * view.
     */
    public View getView(int mode, String path, LeFileExplorerCallback callBack) {
        Bundle taskBundle = new Bundle();
        taskBundle.putInt(LeFileExploreTask.FILE_EXPLORER_MODE_STRING, mode);
        taskBundle.putString(LeFileExploreTask.INITIAL_PATH_STRING, path);
        LeFileExploreTask fileExploreTask = new LeFileExploreTask();
        fileExploreTask.putTask(taskBundle);
        fileExploreTask.setTaskCallBack(callBack);
        mFileExploreTask = fileExploreTask;
        init();
        return mWrapperView;
    }

    public void init() {
        // The defaults 0 and "/" apply only when the task has no Bundle. A null path passed to
        // getView reaches the wrapper as null.
        int mode = 0;
        String initPath = "/";
        Bundle taskBundle = mFileExploreTask.getTask();
        if (taskBundle != null) {
            initPath = taskBundle.getString(LeFileExploreTask.INITIAL_PATH_STRING);
            mode = taskBundle.getInt(LeFileExploreTask.FILE_EXPLORER_MODE_STRING);
        }
        mInitPath = initPath;
        mWrapperView = LeFileExplorerWrapperView.buildFileExplore(LeContextContainer.sContext, this, mode, initPath);
    }

    /**
     * Cancelling reports the initial path, so the caller falls back to where it started.
     */
    private void cancel() {
        cancelAction(mInitPath);
    }

    @Override
    public void onCancel() {
        cancel();
        finish();
    }

    private void cancelAction(String defPath) {
        Bundle result = new Bundle();
        result.putString(LeFileExploreTask.RESULT_PATH_STRING, defPath);
        mFileExploreTask.putResult(result);
    }

    private void finish() {
        LeControlCenter.getInstance().backFullScreen();
    }

    @Override
    public void onFileSelected(String filename, String path) {
        Bundle result = new Bundle();
        // Joins folder and name with the platform separator, for example "/sdcard" and "a.txt"
        // give "/sdcard/a.txt".
        result.putString(LeFileExploreTask.RESULT_FILE_STRING, path + File.separator + filename);
        mFileExploreTask.putResult(result);
        finish();
    }

    @Override
    public void onFilePathSave(String save) {
        Bundle result = new Bundle();
        result.putString(LeFileExploreTask.RESULT_PATH_STRING, save);
        mFileExploreTask.putResult(result);
        // The saved folder is also stored through LePathProcessor before the view closes.
        LePathProcessor.saveFullPath(save);
        finish();
    }
}
