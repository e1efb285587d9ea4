/*
 * Supplies file-name and storage helpers for downloads: it guesses a name from the
 * Content-Disposition header, the URL and the MIME type, makes that name unique in a directory,
 * joins paths, formats byte counts and checks free space. guessFileName tries
 * parseContentDisposition first. It then falls back to the last URL path segment and then to
 * "downloadfile", and it picks the extension through MimeHelper. generateUniqFileName treats a
 * name as taken when either the file or its ".tmp" twin exists. With getSplitIdxSkipTmp, it keeps
 * any ".tmp" suffix after the inserted sequence number. Apart from the unit table that
 * formatFileSize reads, the instance holds no state.
 */
package com.lenovo.browser.download.facade;

import android.net.Uri;
import android.os.StatFs;

import com.lenovo.browser.core.LeLog;
import com.lenovo.browser.core.utils.LeAndroidUtils;
import com.lenovo.browser.download.Helpers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeDownloadFileHelper {
    private static final String DEFAULT_DL_BINARY_EXTENSION = ".bin";
    private static final String DEFAULT_DL_FILENAME = "downloadfile";
    private static final String DEFAULT_DL_HTML_EXTENSION = ".html";
    private static final String DEFAULT_DL_TEXT_EXTENSION = ".txt";
    private static final String FILENAME_SEQUENCE_SEPARATOR_LEFT = "(";
    private static final String FILENAME_SEQUENCE_SEPARATOR_RIGHT = ")";
    public static final int DEFAULT_AVALIABLE_BLOCKS = 4;
    /**
     * The match ignores case, because flag 2 is Pattern.CASE_INSENSITIVE. Group 1 captures an
     * optional opening quote, and the backreference \1 requires the same closing quote, so group 2
     * is the bare name. The value must run to the end of the header. Example: attachment;
     * filename="a b.pdf" gives "a b.pdf".
     */
    private static final Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", 2);
    /**
     * Unit suffixes, indexed by how many times formatFileSize divided by 1024 (0 to 5).
     */
    private String[] descriptor = new String[]{"B", "KB", "MB", "GB", "TB", "PB"};

    private boolean legallyFileName(String name) {
        return true;
    }

    /**
     * Returns where a sequence number goes: at the last dot, ignoring a trailing ".tmp", or at the
     * end of the name when there is no dot. Examples: "a.pdf" and "a.pdf.tmp" both give 1, and
     * "readme" gives 6.
     */
    private int getSplitIdxSkipTmp(String name) {
        int ret;
        if (name.endsWith(".tmp")) {
            String nameWithoutTmp = name.substring(0, name.length() - 4);
            ret = nameWithoutTmp.lastIndexOf(".");
        } else {
            ret = name.lastIndexOf(".");
        }
        if (ret < 0) {
            ret = name.length();
        }
        return ret;
    }

    /**
     * Walks at most maxChars characters, and each non-negative byte counts as one. A negative byte
     * must be a lead byte from -64 to -3, and its value gives 1 to 5 following bytes, each of
     * which must be below -64. Any other negative byte returns false, and so does a sequence cut
     * off by the end of the array. Example: {-61, -87} reads -61 as a lead byte with one follower,
     * and -87 is below -64, so the pair passes as one character.
     */
    private boolean isValidUtf8(byte[] b, int maxChars) {
        int scannedChars = 0;
        int i = 0;
        while (i < b.length && scannedChars < maxChars) {
            int next = i + 1;
            byte bv = b[i];
            if (bv < (byte) 0) {
                int n;
                if (bv >= (byte) -64 && bv <= (byte) -3) {
                    if (bv >= (byte) -4) {
                        n = 5;
                    } else if (bv >= (byte) -8) {
                        n = 4;
                    } else if (bv >= (byte) -16) {
                        n = 3;
                    } else if (bv >= (byte) -32) {
                        n = 2;
                    } else {
                        n = 1;
                    }
                    if (next + n > b.length) {
                        return false;
                    }
                    int j = 0;
                    int pos = next;
                    while (j < n) {
                        int nextPos = pos + 1;
                        if (b[pos] >= (byte) -64) {
                            return false;
                        }
                        j++;
                        pos = nextPos;
                    }
                    next = pos;
                } else {
                    return false;
                }
            }
            i = next;
            scannedChars++;
        }
        return true;
    }

    /**
     * Works as a recursive probe. Sequence 0 tries aName as it is, and each later call inserts
     * "(n)" before the extension, moving on while the file or its ".tmp" twin exists. Example:
     * with a.pdf and a(1).pdf.tmp present, it returns "a(2).pdf". Only the name is returned; the
     * method creates no file. Recursion depth grows by one for each name already taken.
     */
    private synchronized String generateUniqFileName(String aDirECPath, String aName, int fileSequenceNumber) {
        if (fileSequenceNumber == 0) {
            String filePath = aDirECPath + File.separator + aName;
            File file = new File(filePath);
            File tmpFile = new File(filePath + ".tmp");
            if (file.exists() || tmpFile.exists()) {
                return generateUniqFileName(aDirECPath, aName, fileSequenceNumber + 1);
            }
            return aName;
        }
        int splitIdxSkipTmp = getSplitIdxSkipTmp(aName);
        String filePath = aDirECPath + File.separator + aName.substring(0, splitIdxSkipTmp) + "(" + fileSequenceNumber + ")" + aName.substring(splitIdxSkipTmp, aName.length());
        File file = new File(filePath);
        File tmpFile = new File(filePath + ".tmp");
        if (file.exists() || tmpFile.exists()) {
            return generateUniqFileName(aDirECPath, aName, fileSequenceNumber + 1);
        }
        splitIdxSkipTmp = getSplitIdxSkipTmp(aName);
        return aName.substring(0, splitIdxSkipTmp) + "(" + fileSequenceNumber + ")" + aName.substring(splitIdxSkipTmp, aName.length());
    }

    /**
     * Makes aStorePath a directory: a plain file in its place is deleted first, then mkdirs
     * creates the directory along with any missing parents.
     */
    public static void makeSureDirectoryExist(String aStorePath) {
        File file = new File(aStorePath);
        if (!file.exists() || !file.isDirectory()) {
            file.delete();
            file.mkdirs();
        }
    }

    private void touchFileORCreate(String Path) {
    }

    /**
     * Returns group 2 of CONTENT_DISPOSITION_PATTERN, or null when the header has no attachment
     * filename, as with an "inline" header.
     */
    private String parseContentDisposition(String contentDisposition) {
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                return m.group(2);
            }
        } catch (IllegalStateException e) {
            LeLog.e(e);
        }
        return null;
    }

    /**
     * Divides by 1024 while the value exceeds 900, at most five times. A size therefore changes
     * unit at 900 rather than 1024, the number shown can be below 1, and past PB the number just
     * grows. The decimals depend on magnitude, and abbrevBitDisplay trims them for values from 1
     * to 100. Example: 1000 bytes becomes 0.977 KB and prints "0.98KB". 5,000,000 bytes becomes
     * 4882.8 KB, then 4.77 MB, printed "4.77MB", or "4.8MB" when abbreviated. String.format uses
     * the default locale, so the decimal mark can vary.
     */
    private String formatFileSize(long sizeInByte, boolean abbrevBitDisplay) {
        float tSize = (float) sizeInByte;
        int descriptorId = 0;
        if (tSize > 900.0f) {
            tSize /= 1024.0f;
            descriptorId = 1;
        }
        if (tSize > 900.0f) {
            tSize /= 1024.0f;
            descriptorId = 2;
        }
        if (tSize > 900.0f) {
            tSize /= 1024.0f;
            descriptorId = 3;
        }
        if (tSize > 900.0f) {
            tSize /= 1024.0f;
            descriptorId = 4;
        }
        if (tSize > 900.0f) {
            tSize /= 1024.0f;
            descriptorId = 5;
        }
        String decimal;
        if (tSize < 1.0f) {
            decimal = String.format("%.2f", new Object[]{Float.valueOf(tSize)});
        } else if (tSize < 10.0f) {
            decimal = abbrevBitDisplay ? String.format("%.1f", new Object[]{Float.valueOf(tSize)}) : String.format("%.2f", new Object[]{Float.valueOf(tSize)});
        } else if (tSize < 100.0f) {
            decimal = abbrevBitDisplay ? String.format("%.0f", new Object[]{Float.valueOf(tSize)}) : String.format("%.2f", new Object[]{Float.valueOf(tSize)});
        } else {
            decimal = String.format("%.0f", new Object[]{Float.valueOf(tSize)});
        }
        String unit = this.descriptor[descriptorId];
        return decimal + unit;
    }

    /**
     * Joins the two parts with exactly one separator by dropping one trailing separator from the
     * directory and one leading separator from the subpath. Example: "/sdcard/" and "/Download"
     * give "/sdcard/Download". Only one separator is trimmed on each side.
     */
    public String addSubDir(String aDirECPath, String subDirECPath) {
        String separator = File.separator;
        String dir = aDirECPath;
        if (aDirECPath.endsWith(separator)) {
            dir = dir.substring(0, dir.length() - 1);
        }
        String subDir = subDirECPath;
        if (subDir.startsWith(separator)) {
            subDir = subDir.substring(1, subDir.length());
        }
        return dir + separator + subDir;
    }

    public String formatFileSize(long sizeInByte) {
        return formatFileSize(sizeInByte, false);
    }

    public String generateUniqFileName(String aDirECPath, String aName) {
        return generateUniqFileName(aDirECPath, aName, 0);
    }

    public String getExternalStorageRootPath() {
        return Helpers.getExternalStorageRootPath(null, null);
    }

    /**
     * Takes the text after the last separator. With no separator, lastIndexOf gives -1, so the
     * whole path comes back; a path that ends in a separator gives an empty string.
     */
    public String getFileName(String aPath) {
        return aPath.substring(aPath.lastIndexOf(File.separatorChar) + 1, aPath.length());
    }

    /**
     * File.getParent returns null when the path has no parent part, such as a bare name.
     */
    public String getParentDirPath(String aPath) {
        return new File(aPath).getParent();
    }

    public final String guessFileName(String url, String contentDisposition, String contentType) {
        String filename = null;
        String extension = null;
        if (contentDisposition != null) {
            filename = parseContentDisposition(contentDisposition);
            if (filename != null) {
                // Only the part after the last slash of the header value is kept.
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }
        if (filename == null) {
            String decodedUrl = Uri.decode(url);
            if (decodedUrl != null) {
                // The query is dropped unless "src=" appears after the '?'. A missing
                // "src=" (-1) also drops it.
                int queryIndex = decodedUrl.indexOf('?');
                int srcIndex = decodedUrl.indexOf("src=");
                if (queryIndex > 0 && srcIndex < queryIndex) {
                    decodedUrl = decodedUrl.substring(0, queryIndex);
                }
                // A URL that ends in '/' has no last segment, so filename stays null and the
                // default name is used.
                if (!decodedUrl.endsWith("/")) {
                    int index = decodedUrl.lastIndexOf('/') + 1;
                    if (index > 0) {
                        filename = decodedUrl.substring(index);
                    }
                }
            }
        }
        if (filename == null) {
            filename = DEFAULT_DL_FILENAME;
        }
        MimeHelper mimeTypeMap = MimeHelper.getInstance();
        // The first dot splits base from extension, so "a.tar.gz" keeps ".tar.gz" as
        // its extension.
        int dotIndex = filename.indexOf('.');
        if (dotIndex < 0) {
            if (contentType != null) {
                extension = mimeTypeMap.getDefaultSubfixMatchMimeType(contentType);
                if (extension != null) {
                    extension = "." + extension;
                }
            }
            if (extension == null) {
                if (contentType == null || !contentType.toLowerCase().startsWith("text/")) {
                    extension = DEFAULT_DL_BINARY_EXTENSION;
                } else if (contentType.equalsIgnoreCase("text/html")) {
                    extension = ".html";
                } else {
                    extension = ".txt";
                }
            }
        } else {
            if (contentType != null) {
                // The lookup gets the name's last extension here and contentType below. A null
                // result for the extension keeps the name's own extension.
                String typeFromExt = mimeTypeMap.getDefaultSubfixMatchMimeType(filename.substring(filename.lastIndexOf('.') + 1));
                if (!(typeFromExt == null || typeFromExt.equalsIgnoreCase(contentType))) {
                    extension = mimeTypeMap.getDefaultSubfixMatchMimeType(contentType);
                    if (extension != null) {
                        extension = "." + extension;
                    }
                }
            }
            if (extension == null) {
                extension = filename.substring(dotIndex);
            }
            // The base is cut at the first dot, which matches the extension taken from dotIndex.
            // When the extension is replaced, every part after the first dot goes, so "a.tar.gz"
            // keeps only "a" before the new extension.
            filename = filename.substring(0, dotIndex);
        }
        return filename + extension;
    }

    public boolean isDirctoryExist(String aPath) {
        return true;
    }

    public boolean isFileExistUnderPath(String ECPath) {
        if (new File(ECPath).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Encoding as ISO-8859-1 turns each char up to 0xFF into one byte. This checks whether a
     * string that holds raw bytes as Latin-1 chars forms UTF-8; chars above 0xFF become '?', which
     * passes as ASCII. Every byte is scanned, because maxChars equals the array length.
     */
    public boolean isValidUtf8Wrapper(String utf8) {
        byte[] utf8Bytes;
        try {
            utf8Bytes = utf8.getBytes("iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            LeLog.i("UnsupportedEncodingException");
            // An unsupported charset makes the string count as valid.
            return true;
        }
        return isValidUtf8(utf8Bytes, utf8Bytes.length);
    }

    /**
     * Returns true when free space, minus a reserve of four blocks, is less than aSize bytes.
     * Example: 4096-byte blocks with 10 available leave 6 × 4096 = 24,576 bytes, so aSize 30,000
     * returns true. Any exception returns false, the same result as having room.
     */
    public boolean overflowSdCardSpace(String aPath, int aSize) {
        try {
            File file = new File(aPath);
            // StatFs needs a path that exists, so a missing directory is created first.
            if (!file.exists()) {
                file.mkdirs();
            }
            StatFs statFs = new StatFs(file.getPath());
            long blockSize = (long) statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks() - 4L;
            long availableBytes = availableBlocks * blockSize;
            if (availableBytes < ((long) aSize)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LeLog.e(e);
            return false;
        }
    }

    public boolean storageMounted() {
        return LeAndroidUtils.checkHasExternalStorage(null);
    }

    /**
     * Returns false only when external storage is not mounted. Otherwise it prepares the download
     * folder under the storage root and returns true.
     */
    public boolean checkExternalStorageSpace() {
        if (!storageMounted()) {
            return false;
        }
        String downloadDir = addSubDir(getExternalStorageRootPath(), LePathProcessor.getFullPathWithoutCategory());
        File downloadFolder = new File(downloadDir);
        if (!downloadFolder.exists() || downloadFolder.isDirectory()) {
            downloadFolder.delete();
            downloadFolder.mkdirs();
        }
        return true;
    }
}
