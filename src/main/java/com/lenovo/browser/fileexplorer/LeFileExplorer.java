/*
 * Wraps a LeFileExplorerView in a FrameLayout with a LePopupContainer laid over it, and turns the
 * view's callbacks into dialogs and menu actions. A long click stores the entry's name and folder
 * in mNameSelected and mPathSelected, then opens a pop menu. The delete, rename and details flows
 * that the menu starts all read those two fields, so the fields must be set before any of those
 * flows runs. A tapped file is either opened in another app or reported to the
 * FileExplorerListener, depending on mCanFileOpen. Cancel and save-path events go to the same
 * listener, while the actual rename, create and delete work is done by the view.
 */
package com.lenovo.browser.fileexplorer;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lenovo.browser.R;
import com.lenovo.browser.core.data.LeFileHelper;
import com.lenovo.browser.core.ui.LePopMenu;
import com.lenovo.browser.core.ui.LePopupContainer;
import com.lenovo.browser.framework.ui.LeDialog;
import com.lenovo.browser.framework.ui.LeEditDialogContent;
import com.lenovo.browser.framework.ui.LeFramePopMenu;
import com.lenovo.browser.framework.ui.LeFramePopMenuItem;
import com.lenovo.browser.framework.ui.LeLongMessageDialogContent;
import com.lenovo.browser.framework.ui.LeSimpleDialog;
import com.lenovo.browser.theme.LeDimen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LeFileExplorer implements LePopMenu.LePopMenuClickListener {
	
	/** 对话框模式：文件夹和文件都可选 **/
	public static final int FILES_AND_DIRECTORIES = 0;
	
	/** 对话框模式：仅文件夹可选 **/
	public static final int DIRECTORIES_ONLY = 1;
	
	/** 对话框模式：仅文件可选 **/
	public static final int FILES_ONLY = 2;
	
	private Context mContext;
	/**
	 * Root view returned by getFileExplorerView; it holds the explorer view and, on top of it, the
	 * popup container.
	 */
	private FrameLayout mFrameView;
	private LeFileExplorerView mFileExplorer;
    /**
     * Overlay that shows the long-click menu. Only the one-argument constructor creates it, and
     * onKeyBack and onFileLongClick both call it.
     */
    private LePopupContainer mPopContainer;
    private int mPopMenuId;
    /**
     * Ids given to the pop menu items in onFileLongClick and matched again in onPopMenuItemClick.
     */
    private static final int POPMENUITEM_DELETE = 0;
    private static final int POPMENUITEM_RENAME = 1;
    private static final int POPMENUITEM_PROPERTY = 2;
    /**
     * Name and parent folder of the last long-clicked entry. Delete, rename and details each
     * rebuild the full path as mPathSelected + "/" + mNameSelected.
     */
    private String mNameSelected, mPathSelected;
    private boolean canGoRoot = false;
    
    public boolean isCanGoRoot() {
		return canGoRoot;
	}

	public void setCanGoRoot(boolean canGoRoot) {
		this.canGoRoot = canGoRoot;
	}
	
	/**
	 * When true, onFileSelected opens the file in another app instead of reporting it to the
	 * listener.
	 */
	private boolean mCanFileOpen;
	
	public boolean canOpenFiles() {
	    return mCanFileOpen;
	}
	
	public View getFileExplorerView() {
		return mFrameView;
	}

	public LeFileExplorer(Context context) {
		mContext = context;
		mFrameView = new FrameLayout(context);
		
		mFileExplorer = new LeFileExplorerView(context);
		mFileExplorer.setFileExplorer(this);
		mFrameView.addView(mFileExplorer, 
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		// Popups are padded by the title bar height at the top and the explorer toolbar height at
		// the bottom, so menus appear between the two bars.
		int top = LeDimen.getTitlebarHeight();
		int bottom = mFileExplorer.getFixedToolbarHeight(context);
		LePopupContainer.LePaddingParam padding = new LePopupContainer.LePaddingParam(0, 0, top, bottom);
        mPopContainer = new LePopupContainer(context, padding); 
        
        mFrameView.addView(mPopContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Start with no popup showing.
		mPopContainer.dismissPopups();
	}
	
	/**
	 * Builds only the explorer view and turns file opening off. mContext, mFrameView and
	 * mPopContainer are not assigned by this constructor.
	 */
	public LeFileExplorer(Context context, String path) {
		mFileExplorer = new LeFileExplorerView(context);
		mFileExplorer.setFileExplorer(this);
		mCanFileOpen = false;
	}
	
	public void setCanOpenFiles(boolean mode) {
	    mCanFileOpen = mode;
	}
	
	/**
	 * 设置选择模式
	 * @param mode 如果是对话框模式，即只能选择文件夹，则传入相应的参数，其他模式，不需要调用
	 * @see #DIRECTORIES_ONLY 
	 */
	public void setFileSelectionMode(int mode) {
		// Only DIRECTORIES_ONLY maps to explorer type 1. FILES_AND_DIRECTORIES, FILES_ONLY and any
		// other value map to type 0.
		if(mode == DIRECTORIES_ONLY) {
			mFileExplorer.setCurExplorerType((byte) 1);
		} else {
			mFileExplorer.setCurExplorerType((byte) 0);
		}
	}
	
	public void setToolbarHide(boolean hide) {
		if (hide) {
			mFileExplorer.getToolbar().setVisibility(View.GONE);
		} else {
			mFileExplorer.getToolbar().setVisibility(View.VISIBLE);
		}
	}
	
	public void setSelectedFile(File file) {
		// Ignores a null, missing or non-directory file. setSelectedFilePath below passes its path
		// on without these checks.
		if (file != null && file.exists() && file.isDirectory()) {
			mFileExplorer.toFolderByPath(file.getPath());
		}
	}
	
	public void setSelectedFilePath(String path) {
		mFileExplorer.toFolderByPath(path);
	}
	
	public File getSelectedFile() {
	    return null;
	}
	
	public String getSelectedFilePath() {
	    // Returns "" instead of null when the view has no current path.
	    return mFileExplorer.getPath()!=null?mFileExplorer.getPath():"";
	}
	
	private FileExplorerListener mListener;
	
	public void setListener(FileExplorerListener listener) {
		mListener = listener;
	}
	
	public FileExplorerListener getListener() {
		return mListener;
	}
	
	public void onCancel() {
		if (mListener != null) {
			mListener.onCancel();
		}
	}
	
	private String generateFileName(String filename, int count) {
		if (!(count == 0 ? 
				new File(getSelectedFilePath() + "/" + filename) : new File(getSelectedFilePath() + "/" + filename +  count)).exists()) {
			if (count == 0) {
				return filename;
			} else {
				return filename + count;
			}
		} else {
			return generateFileName(filename, count + 1);
		}
	}
	
	/**
	 * The size arrives already formatted as text. Name, folder, size and modified date are joined
	 * into one message, one line each, each prefixed by its label string.
	 */
	protected void showFileInfoDialog(String size) {
	    
	    long mtime = LeFileExplorerUtils.getLastModified(mPathSelected + "/" + mNameSelected);
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format_mtime = df.format(new Date(mtime));
        // The displayed date comes from formatDate, which uses the device's date format. A missing
        // path gives mtime 0 from getLastModified.
        format_mtime = LeFileExplorerUtils.formatDate(mFileExplorer.getContext(), mtime);
        String messageinfo = mContext.getString(R.string.download_file_name) + mNameSelected + "\n"
                + mContext.getString(R.string.download_file_path) + mPathSelected + "\n"
                + mContext.getString(R.string.download_file_size) + size + "\n"
                + mContext.getString(R.string.download_file_modify_time) + format_mtime;
	    
	    final LeDialog dialog = new LeDialog(mContext);
	    
	    LeLongMessageDialogContent content = new LeLongMessageDialogContent(mContext);
	    content.setTitle(mContext.getString(R.string.file_detail));
	    content.setMessage(messageinfo);
	    content.getMessageView().setGravity(Gravity.LEFT);
	    // Shows a single OK button, which only closes the dialog.
	    content.setHasCancelButton(false);
        content.getOkButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        dialog.setContentView(content);
        dialog.showWithAnim();
	}
	
	/**
	 * Opens with the current name filled in. OK rejects an empty name, or one LeFileHelper marks
	 * as illegal, with a toast and leaves the dialog open. Otherwise it renames the entry inside
	 * mPathSelected and closes the dialog.
	 */
	private void showRenameDialog() {
		final LeDialog dialog = new LeDialog(mContext);
		final LeEditDialogContent content = new LeEditDialogContent(mContext);
		content.setHasSecondEditText(false);
		content.setTitle(R.string.common_rename);
		content.getEditText1().setText(mNameSelected);
		content.getOkButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	String newName = content.getEditText1().getText().toString();
    			if (newName.length() == 0) {
    				Toast.makeText(mContext, R.string.fileexplorer_filename_zerolength, Toast.LENGTH_SHORT).show();
    			} else if (LeFileHelper.isIllegalFilename(newName)) {
    			    Toast.makeText(mContext, R.string.fileexplorer_filename_illegal, Toast.LENGTH_SHORT).show();
    			} else {
    				mFileExplorer.renameTo(mPathSelected, mNameSelected, newName);
    				dialog.dismiss();
    			}
            }
        });
		content.getCancelButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });
		
		dialog.setContentView(content);
		dialog.show();
	}
	
	private void showDeleteDialog() {
		// Html.fromHtml turns the trailing <br> into a line break, and toString drops any styling.
		// The dialog therefore gets plain text of the form "<delete label> : <name>" followed by a
		// newline.
		String deletestring = mContext.getString(R.string.common_delete) + " : " + mNameSelected + "<br>";
		
		Spanned spanfileinfo = Html.fromHtml(deletestring);
		String spannedstring = spanfileinfo.toString();
		LeSimpleDialog dlg = new LeSimpleDialog(mContext, spannedstring);
		dlg.setOnClickListener(new LeSimpleDialog.OnClickListener() {
			
			@Override
			public void onPositiveClick() {
				// Deletion runs only on the positive button, using the stored folder and name.
				deleteSelectedFilePath(mPathSelected + "/" + mNameSelected);
			}
		});
		dlg.showWithAnim();
	}
	
	/**
	 * Same validation as the rename dialog. A valid name is created as a new folder by the view,
	 * inside whatever folder it currently shows.
	 */
	private void showCreateDialog() {
		final LeDialog dialog = new LeDialog(mContext);
		final LeEditDialogContent content = new LeEditDialogContent(mContext);
		content.setHasSecondEditText(false);
		content.setTitle(R.string.add_folder);
		content.getOkButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	String folderName = content.getEditText1().getText().toString();
    			if (folderName.length() == 0) {
    				Toast.makeText(mContext, R.string.fileexplorer_filename_zerolength, Toast.LENGTH_SHORT).show();
    			} else if (LeFileHelper.isIllegalFilename(folderName)) {
    			    Toast.makeText(mContext, R.string.fileexplorer_filename_illegal, Toast.LENGTH_SHORT).show();
    			} else {
    				mFileExplorer.createNewFolder(folderName);
    				dialog.dismiss();
    			}
            }
        });
		content.getCancelButton().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	dialog.dismiss();
            }
        });
		
		dialog.setContentView(content);
		dialog.show();
	}
	
	//operated in FileExplorerView
	public long getLastModified(String srcPath) {
		return LeFileExplorerUtils.getLastModified(srcPath);
	}
	
	public boolean renameTo(String path, String origin, String dest) {
		return mFileExplorer.renameTo(path, origin, dest);
	}
	
	public void createNewFolder(String filename) {
		mFileExplorer.createNewFolder(filename);
	}
	
	public void deleteSelectedFilePath(String filename) {
		mFileExplorer.deleteFile(filename);
	}
	
	/**
	 * The argument is ignored; the folder name comes from what the user types in the dialog.
	 */
	public void onCreateNewFolder(String filename) {
		showCreateDialog();
	}
	
	public void onFileSelected(String filename, String path) {
	    // With opening on, the MIME type is looked up from the joined path and the file goes to
	    // openFile. Otherwise the listener receives the name and folder separately.
	    if (canOpenFiles()) {
	        LeMimeTypes ltm = new LeMimeTypes();
	        String mimetype = ltm.getMimeType(path + File.separator + filename);
	        LeFileExplorerUtils.openFile(mContext, new File(path + File.separator + filename), mimetype);
	    } else {
	        if (mListener != null) {
	            mListener.onFileSelected(filename, path);
	        }
	    }
	}
	
	/**
	 * Stores the entry before showing the menu, because the menu actions run later and read these
	 * fields.
	 */
	public void onFileLongClick(String filename, String path) {
		mPathSelected = path;
		mNameSelected = filename;
		
		// id and menuId are parallel arrays: item i gets title id[i] and id menuId[i].
		int id[] = {
				R.string.download_delete,
				R.string.common_rename,
				R.string.file_detail
		};
		
		int menuId[] = {
				POPMENUITEM_DELETE,
				POPMENUITEM_RENAME,
				POPMENUITEM_PROPERTY
		};
		
		LePopMenu popMenu = new LeFramePopMenu(mContext);
        popMenu.setPopMenuClickListener(this);
		for (int i = 0; i < id.length; i++) {
			LeFramePopMenuItem item = new LeFramePopMenuItem(mContext);
			item.setTitle(id[i]);
			item.setId(menuId[i]);
	        popMenu.addPopMenuItem(item);
		}
		
		mPopContainer.showPopMenu(popMenu, null);
	}

    @Override
    public void onPopMenuItemClick(int popMenuId, int itemId) {
        // Any other item id is ignored.
        switch (itemId) {
        case POPMENUITEM_DELETE:
            showDeleteDialog();
        	break;
        case POPMENUITEM_RENAME:
        	showRenameDialog();
        	break;
        case POPMENUITEM_PROPERTY:
        	// Asks the view to compute the entry's size. The details dialog itself is built by
        	// showFileInfoDialog, which takes that size as text.
        	mFileExplorer.calFileSize(mPathSelected + "/" + mNameSelected);
        	break;
        }
    }
	
	/**
	 * Returns true when the back press was used up by closing a popup, and false so the caller
	 * handles back itself.
	 */
	public boolean onKeyBack() {
	    if (dissmissPopMenu()) {
	        return true;
	    }
	    return false;
	}
	
	public boolean dissmissPopMenu() {
	    if (mPopContainer.dismissPopups()) {
	        return true;
	    }
        return false;
	}
	
//file save function	
	/**
	 * 
	 * @param filename 文件夹名称
	 */
	public void resetSavePathTitle(String filename) {
		if (mFileExplorer != null) {
			mFileExplorer.setTitle(filename);
		}
	}
	
	/**
	 * Forwards the chosen save folder to the listener, if one is set.
	 */
	public void onFilePathSave(String path) {
		if (mListener != null) {
			mListener.onFilePathSave(path);
		}
	}
	
	public interface FileExplorerListener {
		public void onFileSelected(String fileselect, String path);
		public void onFilePathSave(String path);
		public void onCancel();
	}
}
