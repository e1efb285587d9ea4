package unnamed;

import com.lenovo.browser.database.LeBookmarkData;

/** Default bookmarks a custom processor supplies (string-array ids of titles and urls). */
public class BookmarkData extends LeBookmarkData {
}
