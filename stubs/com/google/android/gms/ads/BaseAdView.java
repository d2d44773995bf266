// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/** The base of banner views; {@code a} sends their requests. */
public abstract class BaseAdView extends ViewGroup {
    public final Loader a = new Loader();

    public BaseAdView(Context context) {
        super(context);
    }

    /** Sends ad requests; with no ad network nothing is sent. */
    public static final class Loader {
        public void loadAd(Object request) {
        }
    }
}
