/*
 * One ServiceConnection for two kinds of target, picked by kind: 0 means a PhotoEditorActivity,
 * any other value a ServiceHost, and target is cast to match, so a mismatch throws
 * ClassCastException. For the activity, the binder's service and its processor are stored on
 * connect and the service is cleared on disconnect. For a host, each event is logged and handed as
 * a task to the host's handler, so the work runs there rather than inside the callback.
 */
package app.editor2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import app.camera.gesture.LocalBinder;
import service.ConnectedTask;
import service.DisconnectedTask;
import service.ServiceHost;

public final class ServiceConnector implements ServiceConnection {
    public final int kind;
    public final Object target;

    public ServiceConnector(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        switch (this.kind) {
            default:
                ServiceHost host = (ServiceHost) this.target;
                host.logger.e("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
                ConnectedTask connectedTask = new ConnectedTask(this, iBinder);
                host.getHandler().post(connectedTask);
                return;

            case 0:
                PhotoEditorActivity activity = (PhotoEditorActivity) this.target;
                // The binder must be a LocalBinder. Message 1 goes out only while serviceReady is
                // false, and imageProcessor is taken only when a service came back; it is the
                // fallback for EditorActionListener's processor lookup.
                activity.processingService = ((LocalBinder) iBinder).service;
                if (!activity.serviceReady) {
                    activity.handler.obtainMessage(1).sendToTarget();
                }
                if (activity.processingService != null) {
                    activity.imageProcessor = activity.processingService.processor;
                }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        switch (kind) {
            default:
                ServiceHost host = (ServiceHost) target;
                host.logger.e("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
                DisconnectedTask disconnectedTask = new DisconnectedTask(this, 1);
                host.getHandler().post(disconnectedTask);
                return;

            case 0:
                PhotoEditorActivity activity = (PhotoEditorActivity) this.target;
                activity.processingService = null;
                return;
        }
    }
}
