package app.camera.gesture;

import android.os.Binder;

import com.fenvaro.photos.imageprocs.ProcessingService;

/** The binder ProcessingService hands to clients bound in the same process: it gives the service itself. */
public class LocalBinder extends Binder {
    public final ProcessingService service;

    public LocalBinder(ProcessingService service) {
        this.service = service;
    }
}
