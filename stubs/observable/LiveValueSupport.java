// Stand-in for the LiveData dispatch internals (androidx.lifecycle, not public) reached from retrofit2.w_2 kind 2.
package observable;

public final class LiveValueSupport {
    public static final LiveValueSupport instance = new LiveValueSupport();
}
