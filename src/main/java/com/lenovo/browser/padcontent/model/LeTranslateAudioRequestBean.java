/*
 * Immutable request body whose nine fields are all set at once in the constructor. With no getters
 * they can be read only by reflection, so the field names, sign_type included, act as the body's
 * keys.
 */
package com.lenovo.browser.padcontent.model;

/**
 * Signed body of the text-to-speech request (…/speech/synthesis).
 */
public class LeTranslateAudioRequestBean {
    private final String appId;
    private final String lang;
    private final String merchantId;
    private final String nonce;
    private final String req;
    private final String text;
    /**
     * sign arrives ready-made; nothing here computes or checks it.
     */
    private final String sign;
    private final String sign_type;
    private final String timestamp;

    public LeTranslateAudioRequestBean(String appId, String lang, String merchantId, String nonce, String req,
                                       String text, String sign, String sign_type, String timestamp) {
        this.appId = appId;
        this.lang = lang;
        this.merchantId = merchantId;
        this.nonce = nonce;
        this.req = req;
        this.text = text;
        this.sign = sign;
        this.sign_type = sign_type;
        this.timestamp = timestamp;
    }
}
