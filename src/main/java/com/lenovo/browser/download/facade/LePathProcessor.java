/*
 * Resolves the folder that downloads are saved to. The chosen path lives in a shared preference
 * readable across processes, and it falls back to a Download folder under external storage.
 * getFullPathWithCategory adds a per-type subfolder when the static sCategory switch is on. Writes
 * always use the app-wide context, while reads use the caller's context or fall back to the
 * app-wide one.
 */
package com.lenovo.browser.download.facade;

import android.content.Context;

import com.lenovo.browser.LeBasicContainer;
import com.lenovo.browser.core.LeContextContainer;
import com.lenovo.browser.core.LePrimitiveType;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.data.LeMPSharedPrefUnit;
import com.lenovo.browser.core.utils.LeAndroidUtils;

public class LePathProcessor extends LeBasicContainer {

	public final static String PATH_PREFIX = "file://";
	/**
	 * Computed once when the class initialises, so LeContextContainer.sContext must already be set
	 * by then.
	 */
	public final static String DEFAULT_FULL_PATH = LeFileHelper.joinPath(LeAndroidUtils.getExternalStoragePath(LeContextContainer.sContext), "/Download");
	private static final String MULTI_PROCESS_SP = "multi_process_sp";

	/**
	 * Stored under the key "download_full_path", with DEFAULT_FULL_PATH as the value returned when
	 * nothing was saved.
	 */
	private static LeMPSharedPrefUnit sPathPair = new LeMPSharedPrefUnit(LePrimitiveType.STRING,
			"download_full_path", DEFAULT_FULL_PATH);

	/**
	 * A public static switch that affects every caller of getFullPathWithCategory.
	 */
	public static boolean sCategory = false;

	public static String getFullPathWithCategory(String fileName) {
		String fullPath = getFullPathWithoutCategory();
		if (sCategory) {
			String subDir = MimeHelper.getInstance().getSubDirFromFileName(fileName);
			// A file type with no subfolder mapping stays in the base download folder.
			if (subDir != null) {
				fullPath = LeFileHelper.joinPath(fullPath, subDir);
			}
		}
		return fullPath;
	}

	public static String getFullPathWithoutCategory() {
		return getFullPathWithoutCategory(null);
	}

	public static void saveFullPath(String fullPath) {
		sPathPair.setMultiProValue(LeContextContainer.sContext, fullPath);
	}

	public static String getFullPathWithoutCategory(Context context) {
		String full = null;

		// A null context falls back to the app-wide context, which is how the no-argument overload
		// reads the path.
		if (context == null) {
			full = sPathPair.getMultiProString(LeContextContainer.sContext);
		} else {
			full = sPathPair.getMultiProString(context);
		}

		return full;
	}
}
