/*
 * Lists one directory on a background thread and sends the result to a Handler. Hidden entries are
 * skipped, subdirectories and files are split into two lists, and files pass type filters unless
 * only directories are wanted. Both lists are sorted by name and posted as a LeFileModel in
 * message 700, and updateProgress sends message 701. The cancel flag is checked after listing,
 * before each entry and before sending, and clearData drops the context, MIME table and handler on
 * every exit.
 */
package com.lenovo.browser.fileexplorer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeAndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LeDirectoryScanner extends Thread {//文件扫描

    public static final String SD_REMOUNT_PATH = "/storage/emulated/legacy";
    /**
     * Progress is reported only when the scanned count is a multiple of this value.
     */
    private static final int PROGRESS_STEPS = 50;
    private Handler mHandler;
    private Context mContext;
    private File mCurrentDirectory = null;
    private LeMimeTypes mMimeTypes;
    private long mOperationStartTime;
    private boolean cancel;
    /**
     * With these defaults, every extension and every MIME type passes the file filter.
     */
    private String mFilterFiletype = "";
    private String mFilterMimetype = "*/*";
    private boolean mDirectoriesOnly;

    public LeDirectoryScanner(String directory, Context context, Handler handler, boolean directoriesOnly) {
        mCurrentDirectory = new File(directory);
        mContext = context;
        mHandler = handler;
        mDirectoriesOnly = directoriesOnly;
        mMimeTypes = new LeMimeTypes();

    }

    /**
     * Clears the references the thread holds; it runs only on exit paths, since the handler is
     * needed to send results.
     */
    private void clearData() {
        mContext = null;
        mMimeTypes = null;
        mHandler = null;

    }

    /**
     * Which subdirectory names are hidden depends on the storage path: if it equals
     * SD_REMOUNT_PATH, "0" and "usbotg" are dropped; otherwise "legacy" and "usbotg" are. For
     * example, "Music" is always kept.
     */
    private boolean couldListForSave(File dirFile) {
        String externalStorage = LeAndroidUtils.getExternalStoragePath(mContext);
        if (externalStorage.equals(SD_REMOUNT_PATH)) {
            if (dirFile.getName().equals("0") || dirFile.getName().equals("usbotg")) {
                return false;
            }
            return true;
        } else {
            if (dirFile.getName().equals("legacy") || dirFile.getName().equals("usbotg")) {
                return false;
            }
            return true;
        }
    }

    /**
     * Throttles progress: at 100 scanned, 1500 ms after the start, it sends 701 with arg1 100 and
     * arg2 total; a count of 120, or 50 at 400 ms, sends nothing.
     */
    private void updateProgress(int numScanned, int total) {

        if (numScanned % PROGRESS_STEPS != 0) {
            return;
        }

        long timeToSendDelta = 1000;
        long now = SystemClock.uptimeMillis();

        if (now - mOperationStartTime < timeToSendDelta) {
            return;
        }

        Message m = mHandler.obtainMessage(701);
        m.arg1 = numScanned;
        m.arg2 = total;
        m.sendToTarget();
    }

    @Override
    public void run() {
        // listFiles returns null when the path is not a readable directory, which leads to total 0
        // and empty results below.
        File[] dirs = mCurrentDirectory.listFiles(); //得到当前目录中所有的文件及文件夹

        if (cancel) {
            clearData();
            return;
        }

        int total;

        if (dirs == null) {
            total = 0;
            LeLog.v("DirScanner Returned null - inaccessible directory?");
        } else {
            total = dirs.length;
        }
        // Progress timing is measured from here, after the listing call.
        mOperationStartTime = SystemClock.uptimeMillis();

        List<File> mListDirectory = new ArrayList<>(total);
        List<File> mListFile = new ArrayList<>(total);
        if (dirs != null) {
            boolean containsNoMediaFile = false;
            for (File entry : dirs) {

                if (cancel) {
                    clearData();
                    return;
                }

                if (entry.isHidden()) {
                    continue;
                }

                // A directory named "uicc0" takes the else branch and is filtered like a file.
                if (entry.isDirectory() && !entry.getName().equals("uicc0")) {
                    if (couldListForSave(entry)) {
                        mListDirectory.add(entry);
                    }
                } else {
                    String fileName = entry.getName();
                    if (!containsNoMediaFile && fileName.equalsIgnoreCase(".nomedia")) {
                        containsNoMediaFile = true;
                    }
                    String mime = mMimeTypes.getMimeType(fileName);

                    String extension = LeFileExplorerUtils.getExtension(fileName);
                    // An empty filetype filter lets every extension through; for example, with the
                    // default "", "song.mp3" passes.
                    boolean mimeTypeAllowed = extension.equalsIgnoreCase(mFilterFiletype)
                            || TextUtils.isEmpty(mFilterFiletype);

                    boolean filterAllowed = (mFilterMimetype != null && (mime.contentEquals(mFilterMimetype)
                            || mFilterMimetype.contentEquals("*/*") || mFilterFiletype == null));

                    // In directories-only mode every file is dropped, whatever the filters say.
                    if (!mDirectoriesOnly && (mimeTypeAllowed || filterAllowed)) {
                        mListFile.add(entry);
                    }
                }
            }
        }
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
        Collections.sort(mListDirectory, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        Collections.sort(mListFile, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        // A scan cancelled after the loop still sorts but sends nothing.
        if (!cancel) {
            LeLog.v("DirScanner Sending data back to main thread");
            LeFileModel mFileDir = new LeFileModel();
            mFileDir.listDir = mListDirectory;
            mFileDir.listFile = mListFile;
            mFileDir.mCurDir = mCurrentDirectory.getAbsolutePath();

            Message m = mHandler.obtainMessage(700);
            m.obj = mFileDir;
            m.sendToTarget();
        }

        // Runs after both a sent and a cancelled result, so the finished thread keeps no handler
        // or context.
        clearData();
    }

}
