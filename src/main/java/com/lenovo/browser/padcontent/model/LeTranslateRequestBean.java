/*
 * Mutable request body, filled through one setter per field before it is sent. Nothing here checks
 * that all ten fields are set, so a field that is never set stays null.
 */
package com.lenovo.browser.padcontent.model;

/**
 * Signed body of the long-press translation request (…/translate/dict).
 */
public class LeTranslateRequestBean {
    /**
     * There are setters and no getters, so these values are read by reflection and field names
     * such as sign_type become the keys of the body.
     */
    private String appId;
    private String from;
    private String merchantId;
    private String nonce;
    private String req;
    private String sign;
    private String sign_type;
    private String source;
    private String timestamp;
    private String to;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setReq(String req) {
        this.req = req;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
