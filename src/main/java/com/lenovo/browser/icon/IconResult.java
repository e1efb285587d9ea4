/*
 * Holds the parsed service icon reply: a result code and message, plus an optional data block with
 * a version number and the list of icon materials.
 */
package com.lenovo.browser.icon;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the service icon query (Gson by field name). Code 40001 with no data means "use the
 * default launcher icon".
 */
public class IconResult implements Serializable {
    public int code;
    public String message;
    /**
     * May be null; both toString methods then print "null" instead of failing.
     */
    public Data data;

    public static class Data implements Serializable {
        public long dataVersion;
        public List<MaterialBean> material;

        @Override
        public String toString() {
            return "Data{dataVersion=" + dataVersion + ", material=" + material + "}";
        }
    }

    @Override
    public String toString() {
        return "IconResult{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
