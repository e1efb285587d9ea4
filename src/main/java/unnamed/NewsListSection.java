/*
 * Read-only view of a news item whose getters fill gaps with fallbacks. A missing tag reads as an
 * empty string, and missing share fields fall back to the item's own URL and title.
 */
package unnamed;

/**
 * One news item of the left-screen news list (a Realm model of the news list module): its type
 * (3 = picture news), tag text (e.g. an ad tag), link and share data.
 */
public class NewsListSection {
    private String id;
    private String title;
    private String url;
    private int type;
    private String tag;
    private String shareUrl;
    private String shareTitle;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag != null ? tag : "";
    }

    public String getShareUrl() {
        // Falls back to url, which may itself be null.
        return shareUrl != null ? shareUrl : url;
    }

    public String getShareTitle() {
        return shareTitle != null ? shareTitle : title;
    }
}
