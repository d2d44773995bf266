// Stand-in for Play Core's service connection manager internals; reached only from the kinds of app.editor2.ServiceConnector other than 0, which nothing in the app constructs.
package service;

import android.os.IBinder;

public class ConnectedTask implements Runnable {
    public final Object connection;
    public final IBinder binder;

    public ConnectedTask(Object connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
    }
}
