/*
 * Translates the engine's numeric resource types into upper-case names, the same form
 * BlockingFilter turns its type options into.
 */
package com.lenovo.browser.adterminator;

/**
 * Resource types as the filter options name them ($script, $image ...).
 */
public class ContentType {
    public static final String OTHER = "OTHER";

    /** The engine's resource type number to the filter type name; unknown numbers are OTHER. */
    public static String mapResourceMimeTypeIntToString(int type) {
        // Numbers with no case, such as 6, 9 to 12 and negatives, fall to OTHER. For example, 13
        // gives XMLHTTPREQUEST.
        switch (type) {
            case 0: return "DOCUMENT";
            case 1: return "SUBDOCUMENT";
            case 2: return "STYLESHEET";
            case 3: return "SCRIPT";
            case 4: return "IMAGE";
            case 5: return "FONT";
            case 7: return "OBJECT";
            case 8: return "MEDIA";
            case 13: return "XMLHTTPREQUEST";
            default: return OTHER;
        }
    }
}
