/*
 * Plain data holder with public fields and no logic; data stays null until something fills it.
 */
package lenovo.lip.bean;

/** Answer of the voice service token calls: code (0 = success), message and the token data. */
public class LCUIAuthResp {
    public int code;
    public String msg;
    public AuthData data;

    public static class AuthData {
        public String access_token;
        /** Lifetime of the token in seconds. */
        public int expire_in;
    }
}
