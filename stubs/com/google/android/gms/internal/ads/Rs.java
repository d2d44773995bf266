// Stand-in for an ads SDK internal consumer interface (not served); only a kind of
// app.bridge.TypedHolder that nothing in the app constructs implements it.
package com.google.android.gms.internal.ads;

public interface Rs {
    void accept(Object value);
}
