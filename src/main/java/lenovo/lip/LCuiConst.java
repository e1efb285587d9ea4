/*
 * Compile-time string constants: classes that read them get the values inlined, so changing one
 * means recompiling those classes.
 */
package lenovo.lip;

/**
 * Addresses of the voice service. The source never shows them: they are empty here, so no request
 * is made (sign-in then fails with "no voice service configured").
 */
public final class LCuiConst {
    public static final String LCUI_REQ_URL = "";
    public static final String LCUI_AUTH_URL = "";
    public static final String LCUI_AUTH_ANNO_URL = "";

    private LCuiConst() {
    }
}
