// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

public interface ResultCallback {
    void onResult(Object result);
}
