// Stand-in for the GMS Tasks internals (Task, TaskCompletionSource, continuations); no Play services here.
package dispatch;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

/** The executor task listeners run on by default: the main thread. */
public final class TransitionDefaults {
    public static final Executor DEFAULT = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private TransitionDefaults() {
    }
}
