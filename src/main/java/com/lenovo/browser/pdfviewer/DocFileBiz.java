/*
 * Singleton enum, INIT, that opens documents in a full-screen LePdfViewerView shown through
 * LeControlCenter. It has two entry points: doNeedDeal handles SEND and VIEW intents from other
 * apps, and showWithPath handles a local file path. Both pass through isHasNeedPermission, which
 * may show a storage-permission dialog first, then through uriToFileOrStreamApiQ, which opens file
 * Uris by path and content Uris by stream. One viewer reference is kept in pdfViewerView; each
 * open replaces it, and release() detaches and frees it. uriToFileApiQ and getFileFromContentUri
 * are separate helpers that turn a Uri into a local path.
 */
package com.lenovo.browser.pdfviewer;

import android.Manifest;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.lenovo.browser.LePermissionManager;
import com.lenovo.browser.R;
import com.lenovo.browser.center.LeControlCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public enum DocFileBiz {
    INIT;

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static final long MAX_SIZE = 1024 * 1024 * 10;
    private static final String TAG = DocFileBiz.class.getSimpleName();
    /**
     * The single viewer tracked by this enum; it is replaced on each open, checked by
     * isPdfViewerOpen and cleared by release.
     */
    private LePdfViewerView pdfViewerView = null;
    public static final String TYPE_PDF = "application/pdf";
    private static final String ACTION_VIEW = "android.intent.action.VIEW";
    private static final String ACTION_SEND = "android.intent.action.SEND";
    public static final int PERMISSION_CODE = 91001;

    /**
     * Builds a fresh viewer for a path; value is false for intents from other apps and true for
     * showWithPath. release() is the only method here that detaches and releases a viewer.
     */
    private void callPdfViewerWithPath(Context context, String uri, boolean value) {
        if (pdfViewerView != null) {
            pdfViewerView = null;
        }
        pdfViewerView = new LePdfViewerView(context);
        pdfViewerView.setUrl(uri);
        pdfViewerView.setSource(value);
        LeControlCenter.getInstance().showFullScreen(pdfViewerView, pdfViewerView.createCallback());
    }

    /**
     * Stream variant used for content Uris; the viewer receives the open stream, display name and
     * Uri, and this method does not close the stream.
     */
    private void callPdfViewerWithStream(Context context, InputStream inputStream, String displayName, Uri uri, boolean value) {
        if (pdfViewerView != null) {
            pdfViewerView = null;
        }
        pdfViewerView = new LePdfViewerView(context);
        pdfViewerView.setExtraInputStream(inputStream, displayName, uri);
        pdfViewerView.setSource(value);
        LeControlCenter.getInstance().showFullScreen(pdfViewerView, pdfViewerView.createCallback());
    }

    /**
     * 检测申请所需要的权限，如果，已申请的话，就继续执行申请
     * 权限如果未申请的话，就先申请权限，申请权限成功之后再进行下一步操作。
     *
     * @param context
     * @param openUri
     * @param value
     */
    private boolean isHasNeedPermission(final Context context, Uri openUri, boolean value) {
        // Returns true in every case, even when the user declines; the file may open now, later in
        // the grant callback, or not at all.
        String permission_title = context.getString(R.string.permission_storage_title);
        String permission_des = context.getString(R.string.permission_storage_des);
        int storageVal;
        // On Android 13 (TIRAMISU) and above the storage check is skipped and treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storageVal = PackageManager.PERMISSION_GRANTED;
        } else {
            storageVal = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (storageVal == PackageManager.PERMISSION_GRANTED) {
            uriToFileOrStreamApiQ(context, openUri, value);
        } else {
            // The explanation dialog comes first; only if the user confirms does
            // processPermission(3, ...) run, and the file opens inside the granted callback.
            // Cancelling does nothing, so the file is not opened.
            LePermissionManager.getInstance().showPermissionDialog(context, permission_title, permission_des, new LePermissionManager.AcionListener() {
                @Override
                public void doAction() {
                    LePermissionManager.getInstance().processPermission(3, new LePermissionManager.LePermissionProcessor() {
                        @Override
                        public void doOnGrantedPermission() {
                            uriToFileOrStreamApiQ(context, openUri, value);
                        }
                    });
                }

                @Override
                public void doCancel() {

                }
            });
        }
        return true;
    }

    /**
     * Turns a Uri into a local path: a file Uri gives its own path, and a content Uri is copied
     * into the external cache directory under its display name. It returns an empty string when
     * the scheme is neither, the cursor is null or empty, or an IOException occurs before the copy
     * is assigned.
     */
    public static String uriToFileApiQ(Context context, Uri uri) {
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        InputStream inputStream = contentResolver.openInputStream(uri);
                        // 只取文件名，避免路径跳出缓存目录
                        File cache = new File(context.getExternalCacheDir().getAbsolutePath(), new File(displayName).getName());
                        FileOutputStream fileOutputStream = new FileOutputStream(cache);
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            FileUtils.copy(inputStream, fileOutputStream);
                        } else {
                            int read;
                            // 1024 << 3 gives an 8192-byte buffer for the manual copy loop used
                            // below Android Q.
                            byte[] buffer = new byte[1024 << 3];
                            try {
                                while ((read = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        file = cache;
                        fileOutputStream.close();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String path = "";
        if (file == null) {
            return path;
        } else {
            return file.getAbsolutePath();
        }
    }

    /**
     * Routes by scheme: file Uris go to the path viewer, and content Uris are queried for the
     * display name and opened as a stream. Any other scheme, a null or empty cursor, or a null
     * stream opens nothing. Only the display name column is read; MediaStore's DISPLAY_NAME is the
     * same "_display_name" column requested in the projection.
     */
    private void uriToFileOrStreamApiQ(Context context, Uri uri, boolean value) {
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            callPdfViewerWithPath(context, uri.getPath(), value);
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            String relativePath = "relative_path";
            String displayName = "_display_name";
            String[] projection = {relativePath, displayName};
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String displayNameStr = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                        InputStream inputStream = contentResolver.openInputStream(uri);
                        if (inputStream != null) {
                            callPdfViewerWithStream(context, inputStream, displayNameStr, uri, value);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理外部传入的文件intent，已处理时返回true
     */
    public boolean doNeedDeal(Context context, Intent intent) {
        // Reports whether the intent was taken: true for SEND with at least one clip item and for
        // any VIEW, even when the Uri is null and nothing opens. Otherwise it returns false, for
        // example for SEND without ClipData.
        String action = intent.getAction();
        if (TextUtils.equals(ACTION_SEND, action)) {
            //将文件通过intent发送过来进行处理
            ClipData clipData = intent.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                // Only the first shared item is opened; any others are ignored.
                Uri openUri = clipData.getItemAt(0).getUri();
                if (openUri != null) {
                    isHasNeedPermission(context, openUri, false);
                }
                return true;
            }
        } else if (TextUtils.equals(ACTION_VIEW, action)) {
            //通过点击文件打开水滴
            Uri openUri = intent.getData();
            if (openUri != null) {
                isHasNeedPermission(context, openUri, false);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the DATA column path for a content Uri: null for a null Uri, and an empty string when
     * the cursor is null or lacks the column. If the cursor is empty, getString throws, the catch
     * turns that into an empty string, and the finally block still closes the cursor.
     */
    public String getFileFromContentUri(Context ctx, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }

        String filePath = "";
        final String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME};
        Cursor cursor = ctx.getContentResolver().query(contentUri, projection,
                null, null, null);
        try {
            if (cursor != null) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (columnIndex != -1) {
                    filePath = cursor.getString(columnIndex);
                }
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * True only while a viewer exists and its checkAttached reports it attached.
     */
    public boolean isPdfViewerOpen() {
        if (pdfViewerView != null) {
            return pdfViewerView.checkAttached();
        } else {
            return false;
        }
    }

    public void release() {
        // The viewer is removed from its parent before being released and cleared; with no viewer,
        // the call does nothing.
        if (pdfViewerView != null) {
            ViewParent parent = pdfViewerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(pdfViewerView);
            }
            pdfViewerView.release();
            pdfViewerView = null;
        }
    }

    /**
     * 通过headtop内部进行文件的开启操作
     *
     * @param context
     * @param pdfPath
     * @return
     */
    public boolean showWithPath(Context context, String pdfPath) {
        // Returns true once the permission flow has started, not once the file is shown.
        if (TextUtils.isEmpty(pdfPath) || context == null) {
            return false;
        }

        String uriStr = "file://" + pdfPath;
        try {
            Uri uri = Uri.parse(uriStr);
            isHasNeedPermission(context, uri, true);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
