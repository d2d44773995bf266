// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

import java.util.concurrent.Executor;
import java.util.ArrayList;
import java.util.List;

/** A task completed from outside: by a result, an exception or a cancel. */
public class DispatchResult implements DispatchTask {
    public boolean cancelled;
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Object> listeners = new ArrayList<>();

    public synchronized void setResult(Object value) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
    }

    public synchronized void setException(Exception e) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        exception = e;
    }

    public synchronized void cancel() {
        if (complete) return;
        complete = true;
        cancelled = true;
    }

    /**
     * Listeners here are only stored and never called, and the executor is ignored; a Play
     * services Task runs each listener on its executor once the task completes.
     */
    @Override
    public DispatchTask addOnSuccessListener(Executor executor, Object listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public DispatchTask addOnFailureListener(Executor executor, Object listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public DispatchTask addOnCompleteListener(Executor executor, Object listener) {
        listeners.add(listener);
        return this;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }

    @Override
    public synchronized Object getResult() {
        return result;
    }
}
