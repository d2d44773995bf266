/*
 * Holds the premium dialog's root and four views as public final fields, filled by its caller
 * through the constructor with no lookup and no null check. getRoot returns the same object as the
 * public root field.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The premium dialog's views (layout photos_premium_dialog_fragment); PremiumDialogFragment looks
 * them up itself and builds this.
 */
public final class PhotosPremiumDialogFragmentBinding {
    public final ConstraintLayout root;
    public final View fragmentContent;
    public final View btnClose;
    public final View noAdsSpecial;
    public final View tvRestorePurchase;

    public PhotosPremiumDialogFragmentBinding(ConstraintLayout root, View fragmentContent, View btnClose,
            View noAdsSpecial, View tvRestorePurchase) {
        this.root = root;
        this.fragmentContent = fragmentContent;
        this.btnClose = btnClose;
        this.noAdsSpecial = noAdsSpecial;
        this.tvRestorePurchase = tvRestorePurchase;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
