/*
 * Classifies downloads by file extension or MIME type against a fixed table that is built once in
 * the singleton's constructor. Each match maps to a drawable resource, a MIME type, a default
 * extension or a storage subdirectory. Every lookup scans the table from the top and returns on
 * the first matching entry, so entry order decides the result wherever extensions or types repeat.
 * Filename lookups lowercase the name and test its ending. MIME lookups compare only the top-level
 * type for image, audio and video, and require the full stored type as a prefix otherwise.
 */
package com.lenovo.browser.download.facade;

import com.lenovo.browser.R;

public class MimeHelper {

    /**
     * Created on the first getInstance call; the table in mSupportedType is built only then.
     */
    private static MimeHelper sInstance = null;

    /**
     * Ordered lookup table; index order is the match priority for every public lookup below.
     */
    private MimeType2FileNames[] mSupportedType;

    /**
     * Subdirectory values returned by getSubDirFromFileName; each carries a leading and a trailing
     * slash.
     */
    static public final String SUB_DIR_APPLICATION = "/Applications/";
    static public final String SUB_DIR_PICTURE = "/Pictures/";
    static public final String SUB_DIR_AUDIO = "/Audio/";
    static public final String SUB_DIR_VIDEO = "/Videos/";
    static public final String SUB_DIR_OTHER = "/Others/";

    /**
     * Wildcard type of the picture entry; matchMimetype cuts it to "image" before comparing.
     */
    static public final String IMAGE_TYPE = "image/*";

    /**
     * Extension list read by isImageSubfix; it repeats the picture entry's extensions.
     */
    static public String[] mImageType = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};

    /**
     * Returns the shared instance and builds it on the first call; the null check is repeated
     * inside the class lock so a thread that waited on the lock reuses the instance another thread
     * just built.
     */
    public static MimeHelper getInstance() {
        if (sInstance == null) {
            synchronized (MimeHelper.class) {
                if (sInstance == null) {
                    sInstance = new MimeHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Exact, case-sensitive comparison that includes the dot: ".png" gives true, while "png" or
     * ".PNG" give false.
     */
    public static boolean isImageSubfix(String subfix) {
        for (int i = 0; i < mImageType.length; ++i) {
            if (subfix.equals(mImageType[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private MimeHelper() {
        mSupportedType = makeSupportFileType();
    }

    /**
     * One table row holds a MIME type, its extensions, an icon resource and a subdirectory; as a
     * non-static inner class, rows are created by a MimeHelper instance.
     */
    private class MimeType2FileNames {
        /**
         * Copies the varargs extensions into the row's own array; the first one becomes the common
         * name returned by getCommonName.
         */
        MimeType2FileNames(int resId, String subdir, String mimeType, String... filenames) {
            mResId = resId;
            mMimetype = mimeType;
            mFilenames = new String[filenames.length];
            for (int i = 0; i < filenames.length; i++) {
                mFilenames[i] = filenames[i];
            }
            mSubdir = subdir;
        }

        private int mResId = 0;
        private String mMimetype = null;
        private String[] mFilenames = null;
        private String mSubdir = null;

        /**
         * Relies on at least one extension, which every table row passes.
         */
        public String getCommonName() {
            return mFilenames[0];
        }

        public int getMatchedResourceID() {
            return mResId;
        }

        /**
         * True only if the lowercased MIME starts with the stored type as written and the
         * lowercased name ends with one of the extensions, e.g. "application/pdf" with "A.PDF";
         * both arguments must be non-null.
         */
        public boolean matchAll(String mime, String filename) {
            if (mime.toLowerCase().startsWith(mMimetype)) {
                String matchedname = filename.toLowerCase();
                for (int i = 0; i < mFilenames.length; i++) {
                    if (matchedname.endsWith(mFilenames[i])) {
                        return true;
                    }
                }
            }
            return false;
        }

        public boolean matchFilename(String filename) {
            if (filename == null) {
                return false;
            }
            // Stored extensions are lowercase, so lowering the name makes the test
            // case-insensitive: "SONG.MP3" matches ".mp3".
            String matchedname = filename.toLowerCase();
            for (int i = 0; i < mFilenames.length; i++) {
                if (matchedname.endsWith(mFilenames[i])) {
                    return true;
                }
            }
            return false;
        }

        public boolean matchMimetype(String type) {
            if (type == null) {
                return false;
            }
            String mimeTypePrefix = mMimetype.substring(0, mMimetype.lastIndexOf("/"));
            String lowerType = type.toLowerCase();
            String matched = mMimetype.toLowerCase();
            // Media types match by top-level type alone, so "video/mp4" passes over the earlier
            // rows and stops at the video row; other types need the full stored type as a prefix,
            // so "text/plain; charset=utf-8" matches the text/plain row.
            if (lowerType.startsWith("image") || lowerType.startsWith("audio") || lowerType.startsWith("video")) {
                if (lowerType.startsWith(mimeTypePrefix)) {
                    return true;
                }
            } else {
                if (lowerType.startsWith(matched)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Order matters: ".docx" hits the msword row before the openxml row, ".xlsx" hits ms-excel
     * first, ".rar" hits the zip row, and ".apk" always hits the first row, so later duplicates
     * are reached only through MIME lookups.
     */
    private MimeType2FileNames[] makeSupportFileType() {
        MimeType2FileNames[] types = {
                new MimeType2FileNames(R.drawable.download_application, SUB_DIR_APPLICATION, "application/vnd.android.package-archive", ".apk"),

                new MimeType2FileNames(R.drawable.download_picture, SUB_DIR_PICTURE, IMAGE_TYPE, ".jpg", ".jpeg", ".png", ".bmp", ".gif"),

                new MimeType2FileNames(R.drawable.download_audio, SUB_DIR_AUDIO, "audio/*", ".mp3", ".wma", ".aac", ".wmv", ".mpg"),
                new MimeType2FileNames(R.drawable.download_txt, SUB_DIR_OTHER, "text/plain", ".txt"),
                new MimeType2FileNames(R.drawable.download_html, SUB_DIR_OTHER, "text/html", ".htm", ".html"),
                new MimeType2FileNames(R.drawable.download_ppt, SUB_DIR_OTHER, "application/mspowerpoint", ".ppt", ".pps", ".ppz", "pptx"),
                new MimeType2FileNames(R.drawable.download_doc, SUB_DIR_OTHER, "application/msword", ".doc", ".docx"),
                new MimeType2FileNames(R.drawable.download_doc, SUB_DIR_OTHER, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", ".docx"),
                new MimeType2FileNames(R.drawable.download_others, SUB_DIR_OTHER, "application/x-chm", ".chm"),

                new MimeType2FileNames(R.drawable.download_zip, SUB_DIR_OTHER, "application/zip", ".zip", ".rar"),
                new MimeType2FileNames(R.drawable.download_video, SUB_DIR_VIDEO, "video/*", ".mp4", ".mkv", ".avi", ".rmvb", ".3gp"),
                new MimeType2FileNames(R.drawable.download_pdf, SUB_DIR_OTHER, "application/pdf", ".pdf"),
                new MimeType2FileNames(R.drawable.download_xls, SUB_DIR_OTHER, "application/vnd.ms-excel", ".xls", ".xlsx"),
                new MimeType2FileNames(R.drawable.download_xls, SUB_DIR_OTHER, "application/x-excel", ".xls"),
                new MimeType2FileNames(R.drawable.download_xls, SUB_DIR_OTHER, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", ".xlsx"),
                new MimeType2FileNames(R.drawable.download_video, SUB_DIR_VIDEO, "application/vnd.apple.mpegurl", ".m3u8"),
                new MimeType2FileNames(R.drawable.download_others, SUB_DIR_OTHER, "application/x-webarchive-xml", ".webarchivexml"),
                new MimeType2FileNames(R.drawable.download_application, SUB_DIR_APPLICATION, "application/vnd.android", ".apk"),

                new MimeType2FileNames(R.drawable.download_zip, SUB_DIR_OTHER, "application/x-rar-compressed", ".rar"),
        };
        return types;
    }

    /**
     * True when any row's extension ends the name; null gives false.
     */
    public boolean supportedFileType(String filename) {
        for (int i = 0; i < mSupportedType.length; i++) {
            if (mSupportedType[i].matchFilename(filename))
                return true;
        }
        return false;
    }

    /**
     * Icon of the first row whose extension ends the name, e.g. "a.zip" gives the zip drawable; -1
     * when none match.
     */
    public int getSupportedFileTypeImageResource(String filename) {
        for (int i = 0; i < mSupportedType.length; i++) {
            if (mSupportedType[i].matchFilename(filename))
                return mSupportedType[i].getMatchedResourceID();
        }
        return -1;
    }

    /**
     * Same scan by MIME type: "image/png" reaches the picture row, and unmatched types give -1.
     */
    public int getSupportedMimeTypeImageResource(String mimeType) {
        for (int i = 0; i < mSupportedType.length; i++) {
            if (mSupportedType[i].matchMimetype(mimeType))
                return mSupportedType[i].getMatchedResourceID();
        }
        return -1;
    }


    /**
     * Null gives false because matchMimetype rejects it.
     */
    public boolean supportedMimeType(String mimetype) {
        for (int i = 0; i < mSupportedType.length; i++) {
            if (mSupportedType[i].matchMimetype(mimetype))
                return true;
        }
        return false;
    }

    public String getDefalutMimeType(String fileName) {
        for (int i = 0; i < mSupportedType.length; i++) {
            if (mSupportedType[i].matchFilename(fileName))
                return mSupportedType[i].mMimetype;
        }
        return "unknow";
    }

    /**
     * First extension of the first MIME-matched row without its dot: "image/gif" gives "jpg" and
     * "application/pdf" gives "pdf"; null when nothing matches.
     */
    public String getDefaultSubfixMatchMimeType(String mimeType) {
        for (int i = 0; i < mSupportedType.length; i++) {
            if (mSupportedType[i].matchMimetype(mimeType)) {
                String tmp = mSupportedType[i].getCommonName();
                if (tmp.startsWith(".")){
                    return tmp.substring(1);
                } else {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * Unmatched or null names go to SUB_DIR_OTHER, while "clip.MP4" gives SUB_DIR_VIDEO.
     */
    public String getSubDirFromFileName(String filename) {
        for (int i = 0; i < mSupportedType.length; i++) {
            if (mSupportedType[i].matchFilename(filename))
                return mSupportedType[i].mSubdir;
        }
        return SUB_DIR_OTHER;
    }
}
