// Stand-in for Google Mobile Ads internals; no ads SDK here.
package com.google.android.gms.internal.ads;

public class Bi {
    public Object owner;
    public int kind;
    public Object key;
    public boolean flag;

    public Bi() {
    }

    /** A queued recorder task of kind for owner, carrying key (the event). */
    public Bi(int kind, Object owner, Object key) {
        this.owner = owner;
        this.kind = kind;
        this.key = key;
    }

    /** A completion listener of kind for owner, reporting under key. */
    public Bi(Object owner, int kind, Object key, boolean flag) {
        this.owner = owner;
        this.kind = kind;
        this.key = key;
        this.flag = flag;
    }
}
