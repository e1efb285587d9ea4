/*
 * Holder for home grid entries; Item is a plain mutable title and URL pair with public fields.
 */
package unnamed;

/** Entries of the home grid that a custom processor may adjust. */
public class HomeGridItems {

    public static class Item {
        public String title;
        public String url;

        public Item(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }
}
