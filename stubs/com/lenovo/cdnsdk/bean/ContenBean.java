/*
 * Stand-in for the content list bean of the content (news) CDN SDK (com.lenovo.cdnsdk, not served by any registry): the list of news entries.
 */
package com.lenovo.cdnsdk.bean;

import java.util.List;

public class ContenBean {
    public List<DataBean> data;

    public static class DataBean {
        public String contentId;
        public int publishTimestamp;
        public String publishTime;
        public String type;
        public String ctype;
        public String title;
        public String url;
        public String source;
        public long duration;
        public int imageModel;
        public List<String> images;
        public List<String> impressionUrls;
        public List<String> clickUrls;

        public int getImageModel() {
            return imageModel;
        }
    }
}
