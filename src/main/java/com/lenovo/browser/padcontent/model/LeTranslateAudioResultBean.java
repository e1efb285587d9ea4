/*
 * JSON reply holder with public fields; code stays 0 and data stays null when the reply lacks
 * them.
 */
package com.lenovo.browser.padcontent.model;

/**
 * Text-to-speech reply: code 10000 and message "Success" on success; data echoes the request id and
 * gives the audio url.
 */
public class LeTranslateAudioResultBean {
    public int code;
    public String message;
    public LeAudioResulInfo data;

    public static class LeAudioResulInfo {
        public String req;
        public String audioUrl;
    }
}
