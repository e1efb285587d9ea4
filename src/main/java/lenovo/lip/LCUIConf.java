/*
 * Holds the voice settings as static fields; LCUI_PATH is mutable, so LCUI.startRec can set it at
 * run time.
 */
package lenovo.lip;

/** Settings of the voice service: the account realm and the folder the SDK keeps its data in. */
public final class LCUIConf {
    /** Realm of the account ticket sent at sign-in. */
    public static final String REALM = "lcui.lenovo.com";
    /** Folder of the SDK's data (set from the app's files folder at the first recording). */
    public static String LCUI_PATH = "";

    private LCUIConf() {
    }
}
