/*
 * Names a photo after its URL's last two slash-separated pieces joined, e.g. ".../a/b.png" gives
 * "ab.png"; with two or fewer pieces, the last one alone.
 */
package com.lenovo.browser.imageloadervolley;

public class PhotoUtils {

    public static String getPhotoName(String url){
        String[] s = url.toString().split("/");
        int length = s.length;
        if (length > 2){
            return s[s.length - 2]+s[s.length - 1];
        }
        return s[s.length - 1];
    }
}
