/*
 * Holds the endpoints and identity values the voice and image requests use, and signs parameter
 * maps for them. The identity constants are read once from SignatureUtils when the class loads.
 * getSignStr passes the check text of a map from SignatureUtils.getSignCheckContent to
 * SignatureUtils.rsa256Sign with the given key.
 */
package com.lenovo.browser.asr;

import com.lenovo.browser.sign.SignatureUtils;

import java.util.Map;

/**
 * Endpoints and identity of the voice (ASR) and image-analysis services. The hosts are placeholders
 * (not static final, so a run can point them at a local stand-in). The app/merchant ids, client id,
 * prompt code and signing key never appear in the source: they stay empty, and signing without a key
 * gives an empty signature.
 */
public class Constants {
    /**
     * The URLs are public and not final, so any code can repoint them. A request reads the field
     * when it is built, as in HiHttp.post(Constants.IMAGE_UPLOAD_URL), so a change affects only
     * requests built afterwards.
     */
    public static String ASR_URL = "wss://asr.ai-assist.example/asr/v1/stream";
    public static String ASR_TOKEN_URL = "https://asr.ai-assist.example/auth/v1/token";
    public static String APP_NOAUTH_TOKEN_URL = "https://asr.ai-assist.example/auth/v1/token/noauth";
    public static String IMAGE_UPLOAD_URL = "https://asr.ai-assist.example/file/v1/upload";
    public static String IMAGE_ANALYSE_URL = "https://asr.ai-assist.example/chat/v1/image/analyse";

    /** Same AI-service identity the AI assistant signs with (SignatureUtils keeps it; empty in the source). */
    public static final String APP_ID = SignatureUtils.getAIAPPID();
    public static final String MERCHANT_ID = SignatureUtils.getAIMERCHANTID();
    public static final String PUBLICK_KEY_RELEASE = SignatureUtils.getAIPUBLICKEY();
    public static final String CLIENT_ID = "";
    public static final String PROPMTCODE = "";

    /** RSA2 signature over the sorted "key=value&..." text of the parameters ("" when there is no key). */
    public static String getSignStr(Map<String, String> params, String key) {
        String sign = SignatureUtils.rsa256Sign(SignatureUtils.getSignCheckContent(params), key);
        // A null signature becomes an empty string, so callers can put the result into a map or
        // query without a null check.
        return sign == null ? "" : sign;
    }
}
