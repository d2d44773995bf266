// Stand-in for RxJava's ObservableObserveOn as the merged source called it (source, scheduler,
// buffer size); only the unreached parts of util.ranges.CommonUtils (an R8-merged class nothing extends; these statics have no callers) use it.
package io.reactivex.internal.operators.observable;

public final class f {
    public final Object source;
    public final Object scheduler;
    public final int bufferSize;

    public f(Object source, Object scheduler, int bufferSize) {
        this.source = source;
        this.scheduler = scheduler;
        this.bufferSize = bufferSize;
    }
}
