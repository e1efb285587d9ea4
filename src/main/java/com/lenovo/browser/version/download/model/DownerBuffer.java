/*
 * Holds the saved state of a partly downloaded file: its URL, MD5, total length, bytes already
 * downloaded, the byte ranges (BufferPart) that make up the download, and a last-modified time.
 * Both classes implement Parcelable, so each can be flattened into a Parcel and rebuilt through
 * its CREATOR. The nested parts list is written and read with the typed-list calls, which use
 * BufferPart.CREATOR. Fields are plain mutable state with no checks, so keeping bufferLength,
 * fileLength and the parts consistent is up to callers.
 */
package com.lenovo.browser.version.download.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DownerBuffer implements Parcelable {
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000, which fits in an int (max
     * about 2.147 billion), so this int product does not overflow.
     */
    public static final int EXPIRY_DATE = 7 * 24 * 3600 * 1000; // 默认7天

    private String downloadUrl;//下载地址
    private String fileMd5;// md5值
    private long fileLength; // 文件长度
    private long bufferLength; // 已下载长度
    private List<BufferPart> bufferParts; // 分流块
    private long lastModified; //记录最后修改时间

    public long getBufferLength() {
        return bufferLength;
    }

    public List<BufferPart> getBufferParts() {
        return bufferParts;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileLength() {
        return fileLength;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setBufferLength(long bufferLength) {
        this.bufferLength = bufferLength;
    }

    public void setBufferParts(List<BufferPart> bufferParts) {
        this.bufferParts = bufferParts;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        // The part list is printed under the label shuntParts, not bufferParts, so search log
        // output for that name.
        return "DownerBuffer{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", fileMd5='" + fileMd5 + '\'' +
                ", fileLength=" + fileLength +
                ", bufferLength=" + bufferLength +
                ", shuntParts=" + bufferParts +
                ", lastModified=" + lastModified +
                '}';
    }

    public static class BufferPart implements Parcelable{

        /**
         * startLength 开始长度
         * endLength 结束长度
         */
        private long startLength;
        private long endLength;

        public long getEndLength() {
            return endLength;
        }

        public long getStartLength() {
            return startLength;
        }

        public void setEndLength(long endLength) {
            this.endLength = endLength;
        }

        public void setStartLength(long startLength) {
            this.startLength = startLength;
        }

        @Override
        public String toString() {
            return "BufferPart{" +
                    "startLength=" + startLength +
                    ", endLength=" + endLength +
                    '}';
        }

        @Override
        public int describeContents() {
            // Zero means neither class flattens file descriptors into the Parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel data carries no field names, so this write order must match the read order in
            // the Parcel constructor; swapping the two longs on one side would silently swap start
            // and end.
            dest.writeLong(this.startLength);
            dest.writeLong(this.endLength);
        }

        public BufferPart() {
        }

        public BufferPart(long startLength, long endLength) {
            this.startLength = startLength;
            this.endLength = endLength;
        }

        protected BufferPart(Parcel in) {
            this.startLength = in.readLong();
            this.endLength = in.readLong();
        }

        /**
         * The Parcelable contract needs this; the outer class also passes it to
         * createTypedArrayList to rebuild each element of its parts list.
         */
        public static final Creator<BufferPart> CREATOR = new Creator<BufferPart>() {
            @Override
            public BufferPart createFromParcel(Parcel source) {
                return new BufferPart(source);
            }

            @Override
            public BufferPart[] newArray(int size) {
                return new BufferPart[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six values go out in this exact order, and the Parcel constructor reads them back in
        // the same order. Adding or moving a field means changing both together, or every later
        // value is misread.
        dest.writeString(this.downloadUrl);
        dest.writeString(this.fileMd5);
        dest.writeLong(this.fileLength);
        dest.writeLong(this.bufferLength);
        // Each element is written by its own writeToParcel, so this stream also depends on
        // BufferPart's two-long layout.
        dest.writeTypedList(this.bufferParts);
        dest.writeLong(this.lastModified);
    }

    public DownerBuffer() {
    }

    /**
     * The list reference is stored as given, not copied, so later changes to the caller's list
     * show up in this object.
     */
    public DownerBuffer(String downloadUrl, String fileMd5, long fileLength, long bufferLength, List<BufferPart> bufferParts, long lastModified) {
        this.downloadUrl = downloadUrl;
        this.fileMd5 = fileMd5;
        this.fileLength = fileLength;
        this.bufferLength = bufferLength;
        this.bufferParts = bufferParts;
        this.lastModified = lastModified;
    }

    protected DownerBuffer(Parcel in) {
        this.downloadUrl = in.readString();
        this.fileMd5 = in.readString();
        this.fileLength = in.readLong();
        this.bufferLength = in.readLong();
        // Rebuilds the parts into a new ArrayList, creating each element through
        // BufferPart.CREATOR.
        this.bufferParts = in.createTypedArrayList(BufferPart.CREATOR);
        this.lastModified = in.readLong();
    }

    /**
     * The Parcelable contract needs this to rebuild a DownerBuffer from a Parcel through the
     * protected constructor.
     */
    public static final Creator<DownerBuffer> CREATOR = new Creator<DownerBuffer>() {
        @Override
        public DownerBuffer createFromParcel(Parcel source) {
            return new DownerBuffer(source);
        }

        @Override
        public DownerBuffer[] newArray(int size) {
            return new DownerBuffer[size];
        }
    };
}
