package unnamed;

/** Addresses of the member centre's shops: the points shop (points garden) and the credit mall. */
public class AppConfig {
    private static final String MALL_BASE = "https://mall.club.portal-b.example/h5/";
    private static final AppConfig sInstance = new AppConfig();

    public static AppConfig getInstance() {
        return sInstance;
    }

    public String getShopUrl() {
        return MALL_BASE + "shop";
    }

    public String getCreditMallUrl() {
        return MALL_BASE + "creditmall";
    }
}
