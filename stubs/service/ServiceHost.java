// Stand-in for Play Core's service connection manager internals; reached only from the kinds of app.editor2.ServiceConnector other than 0, which nothing in the app constructs.
package service;

import android.os.Handler;
import android.os.Looper;

public class ServiceHost {
    public static class Logger {
        public void e(String format, Object... args) {
        }
    }

    public final Logger logger = new Logger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler getHandler() {
        return handler;
    }
}
