// Stand-in for a Google Mobile Ads internal signal provider; no ads SDK here.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface mw {
    ListenableFuture<?> zza_7();
}
