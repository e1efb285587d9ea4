/*
 * Lets the user browse external storage to pick a file or, in folder mode, a folder to save into.
 * mPath is the shared current location: navigation methods change it, update the path label and
 * call readFolderList. readFolderList starts a background scanner that posts its result to
 * mDirScanHandler, which rebuilds and sorts the list model; an empty mPath means the storage roots
 * are listed instead. With several storage volumes, each root is probed once for writability at
 * construction, and that result gates both entering a root and saving. Save, selection and
 * long-click events go to the LeFileExplorer given by setFileExplorer, which must be set before
 * the user acts.
 */
package com.lenovo.browser.fileexplorer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;
import com.lenovo.browser.core.ui.LeDialogContent;
import com.lenovo.browser.core.ui.LeListViewModel;
import com.lenovo.browser.core.ui.LeToolbar;
import com.lenovo.browser.core.ui.LeView;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeLongMessageDialogContent;
import com.lenovo.browser.framework.ui.LeWaitingDialog;
import com.lenovo.browser.statistics.LeStatisticsManager;
import com.lenovo.browser.theme.view.LeThemeOldApi;
import com.lenovo.browser.utils.ResourcesUtils;
import com.lenovo.lps.reaper.sdk.api.ParamMap;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LeFileExplorerView extends LeView {
	public static final byte FILE_SELECTOR = 0;
	public static final byte FOLDER_SELECTOR = FILE_SELECTOR + 1;
	public static final int TITLE_COLOR = Color.BLACK;
	public static final int UI_ITEM_TEXT_SIZE = 14;
	public static final String SD_REMOUNT_PATH_PREFIX = "/storage/emulated";
	public static final String SD_ORIGINAL_PATH = "/storage/sdcard0";
	
	public static final int ID_TOOLBAR_BUTTON_BACK = 1;
	public static final int ID_TOOLBAR_BUTTON_SAVE = ID_TOOLBAR_BUTTON_BACK + 1;
	public static final int ID_TITLEBAR_BUTTON_CREATE = ID_TOOLBAR_BUTTON_SAVE + 1;

	/**
	 * Current directory; set to "" while the storage-root list is shown, which toFolder checks
	 * for.
	 */
	private String mPath;
	/**
	 * Label text in the form "<name>: <path>"; getPathText reads the path back from it, and it can
	 * lag behind mPath when a step onto a root is blocked.
	 */
	private String mPathText;
	
	/**
	 * FILE_SELECTOR or FOLDER_SELECTOR; its default of 0 makes the view a file selector until
	 * setCurExplorerType is called.
	 */
	private byte mCurExplorerType;
	private LeFileExplorer mFileExplorer;
	private LeFileListView mListView;
	private LeListViewModel<LeFileListItemModel> mListViewModel;
	private LeWaitingDialog mProgressDialog;
	/**
	 * Storage roots in the order the utility returns them; each root's index also picks its
	 * display name.
	 */
	private List<String> mSdCardList;
	private RelativeLayout mTitleBar;
	private LinearLayout mPathBackGround;
	private LinearLayout mRootPage;
	private TextView mText;
	private TextView mTitle;
	private ImageView mBack;
	private ImageView mBackToParentArrow;
	private TextView mSave;
	private TextView mPathView;
	private TextView mTvBackParent;
	private LinearLayout mBackToParent;
	
	/**
	 * Display names for roots by position; roots past the third all reuse the last name.
	 */
	private int[] mRootPathName = new int[] { R.string.fileexplorer_Sdcard_name1, R.string.fileexplorer_Sdcard_name2, R.string.fileexplorer_Sdcard_name3 };
	/**
	 * Writability probe result per root, filled only when there is more than one root; a root
	 * missing from it counts as writable.
	 */
	private HashMap<String, Boolean> mHashMap = new HashMap<String, Boolean>();

	public LeFileExplorerView(Context context) {
		this(context, null);
	}

	public LeFileExplorerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Views must exist before start, which writes the path label and, through readFolderList,
		// may touch mSave.
		initViews();
		initSDCardState();
		String defPath = LeAndroidUtils.getExternalStoragePath(context);
		start(defPath);
		applyTheme();
	}
	/**
	 * Resolves colors and drawables by resource name each time, so calling it again after a theme
	 * switch picks up the new values.
	 */
	private void applyTheme() {
		mRootPage.setBackgroundColor(ResourcesUtils.getColorByName(getContext(), "setting_bg"));
		mPathBackGround.setBackground(ResourcesUtils.getDrawableByName(getContext(), "shape_setting_item_bg"));
		mTitle.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
		mBack.setBackground(ResourcesUtils.getDrawableByName(getContext(), "setting_back"));
		mPathView.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_title"));
		mBackToParentArrow.setBackground(ResourcesUtils.getDrawableByName(getContext(), "path_folder_back"));
		mTvBackParent.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
		mSave.setTextColor(ResourcesUtils.getColorByName(getContext(), "text_content"));
	}
	/**
	 * Returns everything after the first ": ", e.g. "SD card: /storage/emulated/0" gives
	 * "/storage/emulated/0"; used to restore mPath from the label.
	 */
	private String getPathText() {
		final String separator = ": ";
		int index = mPathText.indexOf(separator);
		return mPathText.substring(index + separator.length());
		
	}
	private int getSDCardSize(){
		return mSdCardList.size();
	}
	/**
	 * Highest folder toParentFolder may reach when the explorer may not go to the root: "/storage"
	 * when the external path contains it, otherwise its parent, e.g. "/mnt/sdcard" gives "/mnt".
	 */
	private static String getSdCardRoot() {
        String result = LeAndroidUtils.getExternalStoragePath(null);
        if (result.contains("/storage")) {
            result = "/storage";
        } else {
            int index = result.lastIndexOf(File.separator);
            if (index != -1) {
                result = result.substring(0, index);
            }
        }
        return result;
    }

	private void hideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			// Cleared so the next showProgress creates a fresh dialog instead of skipping.
			mProgressDialog = null;
		}
	}

	private void initListView() {
		this.mListViewModel = new LeListViewModel<LeFileListItemModel>();
		this.mListView.setModel(this.mListViewModel);
		mListView.setFileExplorerView(this);
	}
	/**
	 * Probes each root by creating and deleting a marker file; if the file already exists the
	 * result is whether it could be deleted, and an IOException records false. With one root or
	 * none the probe is skipped.
	 */
	private void initSDCardState(){
		mSdCardList = LeAndroidUtils.getInvokeSdCard(getContext());
		if(mSdCardList.size()<=1){
			return;
		}
		for(String sdCardRoot : mSdCardList){
			File file = new File(sdCardRoot + "/gtBrowser.txt");
			if(!file.exists()){
				boolean created;
				try {
					created = file.createNewFile();
					if(created){
						file.delete();
					}
					mHashMap.put(sdCardRoot, created);
				} catch (IOException e) {
					mHashMap.put(sdCardRoot, false);
					e.printStackTrace();
				}
     			
			} else {
				  boolean delete = file.delete();
				  mHashMap.put(sdCardRoot, delete);
			}
		}
	}
	private void  initStatistics(String path) {
		ParamMap map = new ParamMap();
		map.put(1, "setting_download_path_param", path);
		LeStatisticsManager.trackEvent("setting_download_path", "path", null, 0, map);
	}
	private void initViews() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_download_view, this, true);
		mRootPage = (LinearLayout) root.findViewById(R.id.ll_download_root);
		// Top padding keeps the content below the status bar.
		mRootPage.setPadding(0, LeThemeOldApi.getStatusBarHeight(), 0, 0);
		
		mTitleBar = (RelativeLayout) root.findViewById(R.id.rl_download_title);
		
		mBack = (ImageView) root.findViewById(R.id.iv_download_back);
		mBack.setOnClickListener(v -> {
        	LeControlCenter.getInstance().backFullScreen();
        });
		
		mTitle = (TextView) root.findViewById(R.id.tv_download_title);
		
		mSave = (TextView) root.findViewById(R.id.tv_save);
		mSave.setOnClickListener(v -> {
			String rootPath = getRootPathByCurrentPath(mPath);
            // Saving is refused with the warning when the root failed the probe, unless mPath is
            // exactly the app's own files folder on that volume; a null root counts as writable,
            // so getExternalFilesDir is not reached with null.
            if (!currentRootPathCanWirte(rootPath) && !mPath.equals(getExternalFilesDir(rootPath))) {
                showWarningDialog();
            } else {
                mFileExplorer.onFilePathSave(mPath);
                // Statistics record only the root, not the chosen subfolder.
                initStatistics(rootPath);
            }
        });
		mPathView = (TextView) root.findViewById(R.id.tv_path_view);
		mPathView.setTag("fileexplorer_path");
		mPathBackGround = (LinearLayout) root.findViewById(R.id.ll_path_bg);
		mBackToParentArrow = (ImageView) root.findViewById(R.id.img_back_arrow);
		mBackToParent = (LinearLayout) root.findViewById(R.id.ll_back_to_parent);
		mBackToParent.setClickable(true);
		mBackToParent.setOnClickListener(v -> {
			toParentFolder();
		});
		mTvBackParent = (TextView) root.findViewById(R.id.tv_back_parent);
		
		mListView = (LeFileListView) root.findViewById(R.id.fl_list);
		
		initListView();
		
	}
	private void  readFolder() {
		if (this.mPath != null) {
        	// Only the label loses "/mnt"; mPath keeps it, e.g. "/mnt/sdcard/Download" is shown as
        	// "/sdcard/Download".
        	setPathText(this.mPath.replaceAll("/mnt", ""));
            readFolderList(mPath);
        }
	}
	/**
	 * Only stepping onto a root itself is checked; folders inside an unwritable root are read
	 * normally. When blocked, mPath already names the root but no scan runs and the label still
	 * shows the previous folder, which the warning dialog relies on.
	 */
	private void readFolderWhenMoreSDCard() {
		if(isRootPath(mPath)){
	         if(currentRootPathCanWirte(mPath)){
	        	 readFolder(); 
	         }else{
	        	 showWarningDialog();
	         }
        }else{
        	readFolder();
        }
	}

	private void setPathText(String path) {
		mPathText = getContext().getString(R.string.fileexplorer_Sdcard_name)+": " + path;
		mPathView.setText(mPathText);
	}
	
	private void showProgress(int stringKey) {
		// At most one waiting dialog exists; a request while one is open is ignored.
		if (mProgressDialog == null) {
			mProgressDialog = LeWaitingDialog.show(getContext(), getContext().getString(stringKey));
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
	}

	protected void calFileSize(String path) {
		showProgress(R.string.fileexplorer_cal_filesize);
		// The thread reports back to mDirScanHandler with MSG_FILE_SIZE, which hides this dialog.
		LeFileInfoThread calThread = new LeFileInfoThread(path, getContext(), mDirScanHandler);
		calThread.start();
	}

	public void createNewFolder(String folderName) {
		File newFileFolder = LeFileExplorerUtils.getFile(mPath, folderName);

		// A false result, for whatever reason, shows the folder-exists toast.
		if (LeFileExplorerUtils.createNewFolder(newFileFolder)) {
			readFolderList(mPath);
		} else {
			Toast.makeText(getContext(),R.string.fileexplorer_folder_exist, Toast.LENGTH_SHORT).show();
		}
	}
	public boolean currentRootPathCanWirte(String rootPath){
		// Null and unprobed roots are treated as writable.
		if(rootPath == null){
			return true;
		}
	    return mHashMap.get(rootPath) == null ? true : mHashMap.get(rootPath);
	}
	public void deleteFile(String filePathName) {
		if (!TextUtils.isEmpty(filePathName)) {
			File file = new File(filePathName);
			// Both branches rescan the current folder afterwards; a path that does not exist
			// changes nothing.
			if (file.exists()) {
				if (file.isDirectory()) {
					LeFileExplorerUtils.deleteLocalDirectory(filePathName);
					readFolderList(mPath);
				} else {
					file.delete();
					readFolderList(mPath);
				}
			}
		}
	}

	public byte getCurExplorerType() {
		return mCurExplorerType;
	}
	@SuppressLint("NewApi")
	public String getExternalFilesDir(String path) {
		for(File f:getContext().getExternalFilesDirs(null)){
			if(f == null){
				continue;
			}
			String p = f.getPath();
			if(path.startsWith(p.substring(0,p.indexOf("Android")-1))){
				return p;
			}
		}
		return null;
	}

    int getFixedToolbarHeight(Context context) {
        return LeToolbar.getFixedHeight(context);
    }
	public String getPath() {
		return this.mPath;
	}
	/**
	 * Matches in both directions, a path inside a root or a root inside the path, e.g. "/storage"
	 * returns the first root under it and "" returns the first root of all; null when nothing
	 * matches.
	 */
	public String getRootPathByCurrentPath(String path) {
		if(mSdCardList == null){
			mSdCardList = LeAndroidUtils.getInvokeSdCard(getContext());
		}
		for(String root : mSdCardList){
			if(path.startsWith(root) || root.startsWith(path)){
			  return root;	
			}
		}
		return null;
	}
	

	protected View getToolbar() {
		return mTitleBar;
	}

	public boolean isRemountSdcard() {
        String sd = LeAndroidUtils.getExternalStoragePath(getContext());
        return sd.startsWith(SD_REMOUNT_PATH_PREFIX) ? true : false;
    }
	/**
	 * Exact string match against the root list, so a subfolder of a root is not a root.
	 */
	public boolean isRootPath(String rootPath){
		if(mSdCardList == null){
			mSdCardList = LeAndroidUtils.getInvokeSdCard(getContext());
		}
		for(String root : mSdCardList){
			if(root.equals(rootPath)){
				return true;
			}
		}
		return false;
	}
	public void onFileLongClick(LeFileListItemModel model) {
		// Root entries carry a rootPath and get no long-click action.
		if(model.getRootPath() == null){
			mFileExplorer.onFileLongClick(model.getFileName(), mPath);
		}
	}

	@Override
	public void onThemeChanged() {
		super.onThemeChanged();
        applyTheme();
	}
    /**
     * Receives scan results, progress requests, file sizes and the request to list roots; it runs
     * on the looper of the thread that constructed the view.
     */
    private Handler mDirScanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int msgType = msg.what;
			switch (msgType) {
			case 700:
				hideProgress();
				synchronized (mListViewModel) {
					LeFileModel fileModel = (LeFileModel) msg.obj;
					// Results for a folder other than mPath are dropped, since the user may have
					// moved on before the scan finished.
					if (!mPath.equals(fileModel.mCurDir)) {
						break;
					}
					mListViewModel.clear();

					final List<File> dirList = fileModel.listDir;
					for (File f : dirList) {
						LeFileListItemModel itemModel = new LeFileListItemModel();
						// Directories get type 1 and files type 0; sortByFileName then orders the
						// combined list.
						itemModel.setType((byte) 1);
						itemModel.setFileName(f.getName());
						mListViewModel.add(itemModel);
					}

					final List<File> fileList = fileModel.listFile;
					for (File f : fileList) {
						LeFileListItemModel itemModel = new LeFileListItemModel();
						itemModel.setType((byte) 0);
						itemModel.setFileName(f.getName());
						mListViewModel.add(itemModel);
					}
					sortByFileName();
				}
				break;
			case 701:
				// A progress dialog asked for by the scanner opens only if none is showing.
				if (mProgressDialog == null) {
					showProgress(R.string.common_add);
				}
				break;
			case LeFileInfoThread.MSG_FILE_SIZE:
				hideProgress();
				String size = (String) msg.obj;
				// The size arrives as a decimal string of bytes, which formatSize turns into a
				// readable size.
				long fileSizes = Long.valueOf(size);
				mFileExplorer.showFileInfoDialog(LeFileExplorerUtils.formatSize(getContext(), fileSizes));
				break;
			case 703:
				mListViewModel.clear();
				// The model is already cleared, so with no roots the list simply stays empty.
				if (mSdCardList == null || mSdCardList.size() < 1) {
					return;
				}
				// Display names are taken by position i in mSdCardList, so a skipped entry still
				// uses up its name slot; entries past the last name all take the last one.
				for (int i = 0; i < mSdCardList.size(); i++) {
					String rootPath = mSdCardList.get(i);
					// These two mount points are never offered as roots.
					if(rootPath.equals("/storage/usbotg") || rootPath.equals("/storage/legacy")){
						continue;
					}
					LeFileListItemModel itemModel = new LeFileListItemModel();
					itemModel.setType((byte) 1);
					itemModel.setRootPath(rootPath);
					itemModel.setFileName(getResources().getString(mRootPathName[Math.min(i, mRootPathName.length - 1)]));
					mListViewModel.add(itemModel);
				}
				break;
			default:
				break;
			}
		}
	};

	public void readFolderList(String path) {
		// In folder mode Save shows only for writable folders, and on Android 10 and later it is
		// also hidden for the Music, Movies, Pictures and DCIM folders under emulated/0 even when
		// writable; in file mode Save stays as setCurExplorerType left it.
		if (mCurExplorerType == FOLDER_SELECTOR) {
			File file = new File(path);
			if (file.canWrite()) {
				mSave.setVisibility(View.VISIBLE);
			} else {
				mSave.setVisibility(View.GONE);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
				if(path.contains("emulated/0/Music") || path.contains("emulated/0/Movies") || path.contains("emulated/0/Pictures") || path.contains("emulated/0/DCIM")){
					mSave.setVisibility(View.GONE);
				}
			}
		}
		boolean isFolderSelector = (getCurExplorerType() == FOLDER_SELECTOR);
		// Scanning runs on its own thread; the list updates later, when message 700 for this path
		// arrives.
		LeDirectoryScanner rescan = new LeDirectoryScanner(path, getContext(), mDirScanHandler, isFolderSelector);
		rescan.start();
	}

	public boolean renameTo(String path, String oldNmae, String newName) {
		// On failure the toast says the name exists, whatever the cause.
		if (LeFileExplorerUtils.renameTo(path, oldNmae, newName)) {
			readFolderList(mPath);
			return true;
		} else {
			Toast.makeText(getContext(), R.string.fileexplorer_folder_exist,
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	public void setCurExplorerType(byte type) {
		mCurExplorerType = type;
		// File mode hides Save for good, since readFolderList only toggles it in folder mode; the
		// rescan passes the new mode to the scanner.
		if (mCurExplorerType != FOLDER_SELECTOR) {
			mSave.setVisibility(View.GONE);
			mTitle.setText(getResources().getString(R.string.fileexplorer_title_file_chooser));
		} else {
			mTitle.setText(getResources().getString(R.string.fileexplorer_title_directory_chooser));
		}
		readFolderList(mPath);
	}

	public void setFileExplorer(LeFileExplorer selector) {
		this.mFileExplorer = selector;
	}
	public void setTitle(String title){
		mTitle.setText(title);
	}
	/**
	 * Shown when the current root failed the writability probe; both buttons decide what mPath
	 * becomes.
	 */
	public void showWarningDialog() {
		LeDialog dialog = new LeDialog(getContext());
		LeDialogContent content = new LeLongMessageDialogContent(getContext());

		content.setTitle(R.string.download_path_dialog_title);
		content.getMessageView().setGravity(Gravity.LEFT);
		content.getMessageView().setLineSpacing(1, 1.2f);
		content.getMessageView().setText(R.string.download_path_dialog_content);

		OnClickListener callBack = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Can be null when no app directory lies on this volume; then mPath is restored
				// from the displayed label.
				String filesDir = getExternalFilesDir(mPath);
				if (filesDir == null) {
					mPath = getPathText();
					dialog.dismiss();
					return;
				}
				// This folder passes the Save check, which accepts the app's own files folder even
				// on a root that failed the probe.
				mPath = filesDir;
				setPathText(mPath);
				readFolderList(mPath);
	 
				dialog.dismiss();
			}
		};
		content.getOkButton().setOnClickListener(callBack);

		OnClickListener cancelCallBack = new OnClickListener() {
			@Override
			public void onClick(View v) {
			  // Restores the folder the label shows, which after a blocked step onto a root is the
			  // one the user came from.
			  mPath = getPathText();
			  dialog.dismiss();	
			}
		};

		content.getCancelButton().setOnClickListener(cancelCallBack);

		dialog.setContentView(content);

		dialog.show();
	}
	/**
	 * Directories sort before files, then names in String.compareTo order, which is
	 * case-sensitive: "Zip" comes before "apple".
	 */
	public void sortByFileName() {
		mListViewModel
				.sort(new Comparator<LeFileListItemModel>() {
					public int compare(LeFileListItemModel a, LeFileListItemModel b) {
						if (a.isDirectory() && !b.isDirectory())
							return -1;
						if (!a.isDirectory() && b.isDirectory())
							return 1;
						return a.getFileName().compareTo(b.getFileName());
					}
				});
	}

	/**
	 * A null path gives an empty label and no scan; a scan also needs external storage to be
	 * present.
	 */
	public void start(String defPath) {
		mPath = defPath;
		if (mPath != null) {
			setPathText(mPath.replaceAll("/mnt", ""));
		} else {
			setPathText("");
		}
		boolean exist = LeAndroidUtils.checkHasExternalStorage(getContext());
		if (exist && (defPath != null)) {
			readFolderList(defPath);
		}
	}

	public void toFolder(LeFileListItemModel itemModel) {
		// Re-enabled because the root list disables going up.
		mBackToParent.setClickable(true);
		String filename;
		// At the root list, entries hold a full root path instead of a file name.
		if(mPath.equals("")){
			filename = itemModel.getRootPath();
		}else{
			filename = itemModel.getFileName();
		}
		if (filename == null || filename.length() == 0) {
			return;
		}
		File folder = LeFileExplorerUtils.getFile(mPath, filename);
		if (folder.exists() && folder.isDirectory()) {
			mPath = folder.getPath();
			// With several roots, stepping onto a root is checked against the probe first.
			if(getSDCardSize()>1){
				readFolderWhenMoreSDCard();
			}else{
				readFolder();
			}
		}
		// A file is reported with mPath as its folder; the lookup above leaves mPath unchanged for
		// a non-directory.
		if (!itemModel.isDirectory()) {
			mFileExplorer.onFileSelected(itemModel.getFileName(), mPath);
		}
	}

	/**
	 * Unlike toFolder, this jumps straight to path without the root writability check; a missing
	 * or non-directory path is ignored.
	 */
	public void toFolderByPath(String path) {
		if (path == null || path.length() == 0) {
			return;
		}
		File folder = new File(path);
		if (folder.exists() && folder.isDirectory()) {
			mPath = folder.getPath();
			setPathText(path.replaceAll("/mnt", ""));
			readFolderList(mPath);
		}
	}

	public void toParentFolder() {
		boolean exist = LeAndroidUtils.checkHasExternalStorage(getContext());
		if (!exist) {
			return;
		}
		File currentFolder = new File(mPath);
		boolean folderCanGoUpwards = true;
		// When the explorer may not reach the root, going up stops at getSdCardRoot(), e.g.
		// standing at "/storage" does nothing.
		if (!mFileExplorer.isCanGoRoot()) {
			folderCanGoUpwards = !getSdCardRoot().equals(currentFolder.getPath());
		}
		if (folderCanGoUpwards) {
			if (currentFolder.exists()) {
				// A filesystem root has no parent, so going up stops there.
				if (currentFolder.getParentFile() == null) {
					return;
				}
				mPath = currentFolder.getParent();
				if (mPath != null) {
					// The shared storage parent has no listable content, so show the storage roots instead
					if(mPath.equals(SD_REMOUNT_PATH_PREFIX) || mPath.equals("/storage")){
						// Going up is disabled at the root list until toFolder re-enables it, Save
						// is hidden, and the roots are built by message 703, e.g. going up from
						// "/storage/emulated/0" reaches "/storage/emulated" and lands here.
						mBackToParent.setClickable(false);
						mPath = "";
						setPathText("");
						mSave.setVisibility(View.GONE);
						mDirScanHandler.obtainMessage(703).sendToTarget();
					} else {
						setPathText(mPath.replaceAll("/mnt", ""));
						this.readFolderList(mPath);	
					}
				}
			}
		}
	}
}
