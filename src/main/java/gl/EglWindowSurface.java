package gl;

import android.view.Surface;

import ads.remote.AbstractBridge;
import egl.EglCore;

/**
 * An EGL window surface of an EglCore: cache holds the EGLSurface (EGL_NO_SURFACE until created),
 * delegate the EglCore; surface is the native window, released with it when releaseSurface is set.
 */
public class EglWindowSurface extends AbstractBridge {
    public Surface surface;
    public boolean releaseSurface;

    public EglWindowSurface(EglCore eglCore) {
        super(eglCore);
    }

    @Override public Object asInterface(android.os.IBinder binder) { return null; }
    @Override public int measureItem(int listIndex) { return 0; }
    @Override public void start() {}
    @Override public void stop() {}
    @Override public void reset() {}
    @Override public void dispose() {}
    @Override public void prepare() {}
    @Override public void apply(Y8.Entry entry) {}
    @Override public void refresh() {}
    @Override public int getVersion() { return 0; }
    @Override public android.content.IntentFilter createIntentFilter() { return null; }
    @Override public P6.ProgramHandle createCipher(int initialCounter, byte[] key) { return null; }
}
