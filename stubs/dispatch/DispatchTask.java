// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

import java.util.concurrent.Executor;

/** A task whose outcome listeners can observe. */
public interface DispatchTask {
    DispatchTask addOnSuccessListener(Executor executor, Object listener);

    DispatchTask addOnFailureListener(Executor executor, Object listener);

    DispatchTask addOnCompleteListener(Executor executor, Object listener);

    Exception getException();

    Object getResult();
}
