package promo.ads.banner;

/**
 * Holds two values for a kind: kind 13 is the gift grid's click state (first the GiftFragment,
 * second the default SharedPreferences).
 */
public final class DialogListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
