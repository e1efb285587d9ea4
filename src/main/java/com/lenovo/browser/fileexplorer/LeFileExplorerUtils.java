/*
 * Static file helpers for the explorer: creating, deleting (recursively for folders), renaming,
 * counting files, building paths, reading modified times, formatting dates and sizes, classifying
 * URLs, and opening a file in another app. Most take string paths and return false, 0 or null, or
 * do nothing, on empty or missing input. getFileCount and calculateFileCount share the static
 * fileCount counter, which getFileCount resets before each walk.
 */
package com.lenovo.browser.fileexplorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeStringUtil;

import java.io.File;
import java.util.Date;

public class LeFileExplorerUtils {
	
	static final String TAG = "LeFileExplorerUtils";
	private static int fileCount = 0;

	/**
	 * Counts every non-directory under dir, recursing into subfolders. A folder whose listing is
	 * null adds nothing. A path that does not exist counts as 1, because isDirectory is false for
	 * it. For example, a folder holding a.txt and sub/b.txt gives 2.
	 */
	private static void calculateFileCount(File dir) {
	    if(!dir.isDirectory()) {
	        fileCount++;
	    } else {
	        if(dir.list() == null) {
	            return;
	        }
	        for(String content : dir.list()) {
	            calculateFileCount(new File(dir.getAbsolutePath() + File.separator + content));
	        }
	    }
	}
	
	/**
	 * Returns true only when mkdirs created the path. An empty or existing path gives false.
	 */
	public static boolean createNewFolder(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                return file.mkdirs();
            }
        }
        return false;
	};

	public static void deleteLocalDirectory(String localPath) {
		String localFilePath = localPath;
		if (!localPath.endsWith(File.separator)) {
			localFilePath = localPath + File.separator;
		}

		File filePath = new File(localFilePath);

		// Deletes files, recurses into subfolders, then removes the now-empty folder itself. A
		// missing path or a plain file is left alone, and exceptions are logged and swallowed.
		if (filePath.exists() && filePath.isDirectory()) {
			try {
				File[] listfiles = filePath.listFiles();
				if (listfiles != null) {
					for (int i = 0; i < listfiles.length; i++) {
						if (listfiles[i].isFile()) {
							deleteLocalFile(listfiles[i].getAbsolutePath());
						} else {
							// directory
							deleteLocalDirectory(listfiles[i].getAbsolutePath());
						}
					}
				}
				filePath.delete();
			} catch (Exception e) {
					LeLog.w("deleteLocalDirectory", e);
			}
		}
	};
	
	public static void deleteLocalFile(String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            File file = new File(localPath);
            // Removes one file. An empty or missing path does nothing, and the result of delete is
            // not checked.
            if (file.exists()) {
                file.delete();
            }
        }
    };
    
    public static String formatDate(Context context, long date) {
        // Gives the date only, in the device's date format, with no time of day.
        return DateFormat.getDateFormat(context).format(new Date(date));
    }

    public static String formatSize(Context context, long size) {
        // context is not used; formatting comes entirely from LeStringUtil.
        return LeStringUtil.formatFileSize(size);
    }
    
    public static File getFile(File curDir, String file) {
        return getFile(curDir.getAbsolutePath(), file);
    }
    
    /**
     * Get a File object from the parent directory and child filename.
     * @param curDir parent directory path
     * @param file child filename
     * @return the combined file
     */
    public static File getFile(String curDir, String file) {
      // Adds "/" only when curDir is non-empty and lacks a trailing slash. "/sdcard" or "/sdcard/"
      // with "a.txt" both give "/sdcard/a.txt", and "" with "a.txt" gives "a.txt".
      String separator = "/";
      if (curDir.equals("") || curDir.endsWith("/")) {
          separator = "";
      }
      return new File(curDir + separator + file);
    }
    
    public static int getFileCount(File dir) {
        fileCount = 0;
        calculateFileCount(dir);
        return fileCount;
    }

    /**
     * Returns the file extension or an empty string iff there is no
     * extension. This method is a convenience method for obtaining the
     * extension of a url and has undefined results for other Strings.
     * @param url
     * @return The file extension of the given url.
     */
    public static String getExtension(String url) {
      if (url != null) {
          // The result includes the dot: "b.tar.gz" gives ".gz", "readme" gives "", and null gives
          // null.
          int dotIndex = url.lastIndexOf(".");
          if (dotIndex >= 0) {
              return url.substring(dotIndex);
          } else {
              return "";
          }
      }
      return null;
    };
    
    public static long getLastModified(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file.lastModified();
            }
        }
        // Returns 0 for an empty or missing path.
        return 0;
    };
    /**
     * Creates a string that contains the path of the given file without the
     * filename.
     * @param file
     * @return
     */
    public static File getPathWithoutFilename(File file) {
        if (file != null) {
            // A path that does not exist is not a directory, so it is treated as a file and
            // stripped. For example, "/sdcard/dl/a.txt" gives "/sdcard/dl".
            if (file.isDirectory()) {
                // No need to strip off the filename.
                return file;
            }   
            String filename = file.getName();
            String filepath = file.getAbsolutePath();
            
            // Construct path without file name.
            String pathwithoutname = filepath.substring(0, 
                filepath.length() - filename.length());
            if (pathwithoutname.endsWith("/")) {
                pathwithoutname = pathwithoutname.substring(0, pathwithoutname.length() - 1);
            }
            return new File(pathwithoutname);
        }
        return null;
    }

    public static boolean isMediaUri(String url) {
        // Prefix match against the MediaStore audio and video content URIs only; url must not be
        // null.
        return (url.startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString()) 
            || url.startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()) 
            || 
            url.startsWith(MediaStore.Video.Media.INTERNAL_CONTENT_URI.toString()) 
            || url.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    public static boolean isVideo(String url) {
        LeMimeTypes ltm = new LeMimeTypes();
        String mimetype = ltm.getMimeType(url);
        // True only when the MIME type found for the URL starts with "video/".
        return mimetype != null && mimetype.startsWith("video/");
    }
    
    public static boolean renameTo(String path, String origin, String dest) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(origin)) {
            return  false;
        }
        
        // The origin is resolved with getFile, and the destination with path + File.separator +
        // dest. The result is false for an empty path or origin, a missing origin or an existing
        // destination. Otherwise it is the result of File.renameTo.
        File originFile = getFile(path, origin);

        if (originFile.exists()) {
            File file_dest = new File(path + File.separator + dest);
            
            if (!file_dest.exists()) {
                return originFile.renameTo(file_dest);
            }
        }
        return false;
    }
    
    public static boolean createNewFolder(File dir) {
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return false;
    }
    
    public static void openFile(Context context, File file, String mimeType) {  
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        //设置intent的Action属性  
        intent.setAction(Intent.ACTION_VIEW);  
        //设置intent的data和Type属性。  
        intent.setDataAndType(Uri.fromFile(file), mimeType);     
        //跳转  
        context.startActivity(intent);   
    }
	
	/**
	 * Private constructor so the class is used only through its static methods.
	 */
	private LeFileExplorerUtils() {
		
	}
}
