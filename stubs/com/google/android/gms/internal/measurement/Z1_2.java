// Stand-in for the measurement SDK's internal byte string (no Firebase here); only the unreached
// util.ranges.CommonUtils.escapeBytes (no callers) uses it: zzc() is the size, zza(i) a byte.
package com.google.android.gms.internal.measurement;

public class Z1_2 {
    private final byte[] bytes;

    public Z1_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public int zzc() {
        return bytes.length;
    }

    public byte zza(int i) {
        return bytes[i];
    }
}
