package giftdata;

/**
 * One cross-promoted app from the gift list: its store package, display name and icon (a URL or
 * a cached file path).
 */
public class GiftItem {
    public String packageName;
    public String name;
    public String icon;

    public GiftItem() {
    }

    public GiftItem(String packageName, String name, String icon) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
    }
}
