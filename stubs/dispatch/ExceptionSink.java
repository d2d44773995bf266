// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

public interface ExceptionSink {
    void onFailure(Exception e);
}
