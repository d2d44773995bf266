// Stand-in for the LiveData dispatch internals (androidx.lifecycle, not public) reached from retrofit2.w_2 kind 2.
package observable;

public class ObserverIterator {
    public final ObserverMap map;

    public ObserverIterator(ObserverMap map) {
        this.map = map;
    }

    public boolean hasNext() {
        return false;
    }
}
