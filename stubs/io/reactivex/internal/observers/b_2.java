// Stand-in for RxJava's LambdaObserver as the merged source built it (consumer and three shared
// defaults); only the unreached parts of util.ranges.CommonUtils (an R8-merged class nothing extends; these statics have no callers) use it. Items go to the consumer; errors and completion are dropped.
package io.reactivex.internal.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class b_2 implements Observer<Object> {
    private final Consumer onNext;

    public b_2(Consumer onNext, Object onError, Object onComplete, Object onSubscribe) {
        this.onNext = onNext;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object t) {
        try {
            onNext.accept(t);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
