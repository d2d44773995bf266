// Stand-in for a promotion SDK screen; only unreached kinds of app.media3.SwitchingCallback read it.
package com.fenvaro.promotion.ads.helper;

import aspect.AspectRatioItemViewHolder;

public final class AspectRatioListFragment {
    public static AspectRatioItemViewHolder holder;
}
