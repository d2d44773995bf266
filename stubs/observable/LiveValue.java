// Stand-in for the LiveData dispatch internals (androidx.lifecycle, not public) reached from retrofit2.w_2 kind 2.
package observable;

public class LiveValue {
    public boolean dispatching;
    public boolean dispatchInvalidated;
    public final ObserverMap observers = new ObserverMap();
}
