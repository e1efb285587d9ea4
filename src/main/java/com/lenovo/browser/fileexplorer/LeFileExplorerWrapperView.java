/*
 * Builds a LeFileExplorer from the caller's listener, selection mode and start path, then wraps
 * its view in a frame that fills the parent. The constructor is private, so buildFileExplore is
 * the only way to get one, and the explorer is always configured before its view is added. The
 * wrapper keeps no reference to the explorer, so after building, every interaction goes through
 * the listener.
 */
package com.lenovo.browser.fileexplorer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.lenovo.browser.download.facade.LePathProcessor;

/** Full-screen holder of a LeFileExplorer set up for one selection task. */
public class LeFileExplorerWrapperView extends FrameLayout {
    /**
     * Takes the explorer already configured by buildFileExplore and only hosts its view.
     */
    private LeFileExplorerWrapperView(Context context, LeFileExplorer explorer) {
        super(context);
        addView(explorer.getFileExplorerView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * mode is LeFileExplorer.FILES_AND_DIRECTORIES, DIRECTORIES_ONLY or FILES_ONLY; the explorer
     * opens initPath, or the download folder when that is empty.
     */
    public static LeFileExplorerWrapperView buildFileExplore(Context context,
            LeFileExplorer.FileExplorerListener listener, int mode, String initPath) {
        LeFileExplorer explorer = new LeFileExplorer(context);
        explorer.setListener(listener);
        explorer.setFileSelectionMode(mode);
        // a picker (FILES_ONLY) hands the tapped file to its listener instead of opening it
        explorer.setCanOpenFiles(mode == LeFileExplorer.FILES_AND_DIRECTORIES);
        // TextUtils.isEmpty covers both null and "", so either of them falls back to the default
        // path.
        explorer.setSelectedFilePath(TextUtils.isEmpty(initPath) ? LePathProcessor.getFullPathWithoutCategory() : initPath);
        return new LeFileExplorerWrapperView(context, explorer);
    }
}
