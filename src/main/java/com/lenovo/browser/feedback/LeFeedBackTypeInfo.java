/*
 * Gson-mapped reply of the question-types request: a top-level code and message, plus a list of
 * DataDTO entries each holding a code and a name.
 */
package com.lenovo.browser.feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of the question-types request: code "1".."8" and the label of each type. */
public class LeFeedBackTypeInfo {
    @SerializedName("code")
    public String code;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public List<DataDTO> data;

    /**
     * Gson fills each field by its SerializedName key, and a key missing from the JSON leaves that
     * field null.
     */
    public static class DataDTO {
        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;
    }
}
