// Stand-in for the protobuf InvalidProtocolBufferException shaded into Play Billing, reached only
// from the UTF-8 helpers merged into com.bumptech.glide.f.
package com.google.android.gms.internal.play_billing;

import java.io.IOException;

public class U_2 extends IOException {
    public U_2(String message) {
        super(message);
    }

    public static U_2 zzc() {
        return new U_2("Protocol message had invalid UTF-8.");
    }
}
