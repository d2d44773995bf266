// Stand-in for the LiveData dispatch internals (androidx.lifecycle, not public) reached from retrofit2.w_2 kind 2.
package observable;

import java.util.WeakHashMap;

public class ObserverMap {
    public final WeakHashMap<ObserverIterator, Boolean> iterators = new WeakHashMap<>();
}
