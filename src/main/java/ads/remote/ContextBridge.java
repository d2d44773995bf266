/*
 * Concrete bridge for the (Context, Class) pairing that build needs, giving the inherited Glide
 * media URI loader factory its context and data class. Every abstract method is a stub that
 * returns 0 or null or does nothing, so the creator, layout, receiver, cipher and other roles are
 * not served by this class.
 */
package ads.remote;

import P6.ProgramHandle;

import Y8.Entry;

import android.content.Context;
import android.content.IntentFilter;
import android.os.IBinder;

import java.security.InvalidKeyException;

public final class ContextBridge extends AbstractBridge {
    public ContextBridge(Context context,Class cls) {
        super(context,cls);
    }

    @Override
    public int measureItem(int listIndex) {
        return 0;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void prepare() {

    }

    @Override
    public void apply(Entry entry) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public Object asInterface(IBinder binder) {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public IntentFilter createIntentFilter() {
        return null;
    }

    @Override
    public ProgramHandle createCipher(int initialCounter, byte[] key) throws InvalidKeyException {
        return null;
    }
}
