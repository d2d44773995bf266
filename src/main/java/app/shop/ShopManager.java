package app.shop;

import androidx.work.impl.a_2;

/**
 * Process-wide settings of the sticker shop, set once by the app at start-up (init). userInfo
 * opens the photo picker after a shop item is chosen; without it the shop only downloads.
 */
public final class ShopManager {
    private static volatile ShopManager instance;

    public a_2 userInfo;

    private ShopManager(a_2 userInfo) {
        this.userInfo = userInfo;
    }

    public static ShopManager getInstance() {
        return instance;
    }

    public static void init(a_2 userInfo) {
        instance = new ShopManager(userInfo);
    }
}
