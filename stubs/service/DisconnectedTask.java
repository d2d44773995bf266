// Stand-in for Play Core's service connection manager internals; reached only from the kinds of app.editor2.ServiceConnector other than 0, which nothing in the app constructs.
package service;

public class DisconnectedTask implements Runnable {
    public final Object connection;
    public final int kind;

    public DisconnectedTask(Object connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
