/*
 * Shared base for several unrelated helpers that keep their state in the two untyped fields cache
 * and delegate, whose meaning is set by the constructor used. Depending on that pairing it lazily
 * loads a creator class from the Google Play services package, locates items in wrapped rows via
 * measureItem, registers a receiver, makes an EGL surface current, authenticates and decrypts a
 * tagged buffer, passes ad tasks and errors to an Ad_2 future, caches menu wrappers, relays XNI
 * callbacks and builds a Glide media loader. Each method casts the fields to what its constructor
 * stored, so a mismatched instance throws ClassCastException or NullPointerException.
 */
package ads.remote;

import app.sticker.ui.EventReceiver;

import app.media.select.OrderComparator;

import Fc.QualifiedName;

import G7.AdsLogger;

import H7.ConfigHolder;

import kotlin.collections.EmptyList;

import K7.SerialSettings;

import androidx.core.internal.view.SupportMenuItem;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import N8.FragmentResultBinding;

import P6.ProgramHandle;

import Y8.Entry;
import Y8.HeightUpdateListener;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;

import androidx.appcompat.app.C_2;

import com.google.android.gms.internal.ads.Ad_2;
import com.google.android.gms.internal.ads.Bd_2;
import com.google.android.gms.internal.ads.Bi;
import com.google.android.gms.internal.ads.Cd_2;
import com.google.android.gms.internal.ads.Hs;
import com.google.android.gms.internal.ads.Ln;
import com.google.android.gms.internal.ads.Mi;
import com.google.android.gms.internal.ads.O7_2;
import com.google.android.gms.internal.ads.S7_2;
import com.google.android.gms.internal.ads.nC;
import com.google.android.gms.internal.ads.yd_2;
import com.google.android.gms.internal.ads.ys;
import com.google.android.gms.internal.ads.zd_2;
import com.google.android.gms.internal.ads.zw;

import d8.JsonObjectValue;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import o8.CreatorException;

import org.apache.xerces.util.c_2;
import org.apache.xerces.xni.a_2;
import org.apache.xerces.xni.f;
import org.apache.xerces.xni.g_2;
import org.apache.xerces.xni.parser.e_2;

import egl.EglCore;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.AEADBadTagException;

import androidx.collection.SimpleArrayMap;

public abstract class AbstractBridge implements ModelLoaderFactory, f, e_2 {
    /**
     * Role-dependent slot, for example the loaded creator, an EGL surface, the ProgramHandle for
     * the MAC key, the menu wrapper map, a Class or a counter.
     */
    public Object cache;
    /**
     * Second role-dependent slot, for example the creator class name, an EglCore, a
     * SparseIntArray, a List, an Ad_2 future, the receiver, a Context or the forwarded XNI
     * handler.
     */
    public Object delegate;

    public AbstractBridge(){}
    public AbstractBridge(Object delegate) {
        this.delegate = delegate;
    }
    /**
     * Pairing used by build: delegate must be the Context and cache the data Class handed to the
     * media URI loader.
     */
    public AbstractBridge(Context context, Class dataClass){
        this.delegate = context;
        this.cache = dataClass;
    }
    public AbstractBridge(Bi cache, SerialSettings serialSettings) {
        this.cache = cache;
        this.delegate = serialSettings;
    }

    /**
     * Fills cache with itemCount fresh HeightUpdateListener objects; zero or a negative count
     * leaves an empty list, and delegate stays null.
     */
    public AbstractBridge(int itemCount){
        cache = new ArrayList<HeightUpdateListener>();
        for(int i = 0; i < itemCount; i++){
            ((ArrayList<HeightUpdateListener>)cache).add(new HeightUpdateListener());
        }
    }

    /**
     * cache starts as EGL_NO_SURFACE, so makeEglCurrent passes no surface to eglMakeCurrent until
     * cache is replaced.
     */
    public AbstractBridge(EglCore eglCore) {
        this.cache = EGL14.EGL_NO_SURFACE;
        this.delegate = eglCore;
    }

    /**
     * Only cache is set here; registerReceiver and unregisterReceiver reach registerReceiver and
     * unregisterReceiver through its k field.
     */
    public AbstractBridge(C_2 cache) {
        this.cache = cache;
    }

    public abstract Object asInterface(IBinder binder);

    /**
     * Casts to float before dividing, so ratio(75, 25, 100) is 50 / 100 = 0.5 rather than integer
     * 0; a range of 0 yields Infinity or NaN instead of throwing.
     */
    public static float ratio(int value, int offset, int range) {
        return (float)(value - offset) / (float)range;
    }

    /**
     * Loads the creator only while cache is null; later calls return the cached object without
     * touching the context.
     */
    public Object getCreator(Context context) throws CreatorException {
        Class<?> aClass;
        if (cache == null) {
            JsonObjectValue.require(context);
            AtomicBoolean flag = a8.ServiceFlags.flag;

            Context remoteContext = null;
            try {
                // Flags 3 combine the platform's include-code and ignore-security context flags so
                // the returned context's class loader can load that package's classes; a missing
                // package leaves remoteContext null.
                remoteContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (remoteContext == null) {
                throw new CreatorException("Could not get remote context.");
            }

            ClassLoader classLoader = remoteContext.getClassLoader();

            try {
                // delegate must hold the fully qualified class name; the new instance is cast to
                // IBinder and passed to the subclass's asInterface, whose result becomes the
                // cached creator.
                aClass = classLoader.loadClass((String)this.delegate);
                cache = this.asInterface((IBinder)aClass.newInstance());
            } catch (ClassNotFoundException e) {
                throw new CreatorException("Could not load creator class.", e);
            } catch (InstantiationException e) {
                throw new CreatorException("Could not instantiate creator.", e);
            } catch (IllegalAccessException e) {
                throw new CreatorException("Could not access creator.", e);
            }
        }

        return cache;
    }

    /**
     * Size of the item at a list index, in the same units as the row capacity that countRows and
     * offsetInRow receive.
     */
    public abstract int measureItem(int listIndex);

    // Row of the item at the given index when items wrap at the given row width.
    public int countRows(int aWidth ,int aGap) {
        // aWidth is the index of the item being located and aGap the row capacity; with capacity
        // 4, sizes 2, 3, 1 and index 2, the fill reaches 5 after item 1, so rows becomes 1 and the
        // fill restarts at 3.
        int itemSize = this.measureItem(aWidth);
        int rows = 0;
        int rowFill = 0;

        int index;
        for(index = 0; index < aWidth; ++index) {
            int size = this.measureItem(index);
            rowFill += size;
            // An exact fit closes the row with nothing carried over, while an overflow closes it
            // and starts the next row with the item that did not fit.
            if (rowFill == aGap) {
                ++rows;
                rowFill = 0;
            } else if (rowFill > aGap) {
                ++rows;
                rowFill = size;
            }
        }

        int result = rows;
        // The located item opens a new row only if it does not fit beside the current fill; in the
        // example 3 + 1 = 4 is not above 4, so the zero-based row stays 1.
        if (rowFill + itemSize > aGap) {
            result = rows + 1;
        }

        return result;
    }

    // Start offset of the item at the given index within its row.
    public int offsetInRow(int aWidth, int aGap) {
        int itemSize = this.measureItem(aWidth);
        int rowFill;
        // An item as wide as the whole row always starts at offset 0, so the scan is skipped.
        if (itemSize == aGap) {
            rowFill = 0;
        } else {
            rowFill = 0;

            for(int index = 0; index < aWidth; ++index) {
                int size = this.measureItem(index);
                rowFill += size;
                if (rowFill == aGap) {
                    rowFill = 0;
                } else if (rowFill > aGap) {
                    rowFill = size;
                }
            }

            // Same wrapping as countRows: with capacity 4, sizes 2, 3, 1 and index 2 the fill is 3
            // and 3 + 1 fits, giving offset 3, while an item of size 2 would wrap and give 0.
            if (rowFill + itemSize > aGap) {
                rowFill = 0;
            }
        }

        return rowFill;
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Valid only for the default branch of the (int, boolean) constructor, which puts a
     * SparseIntArray in delegate.
     */
    public void clearCache() {
        ((SparseIntArray)(this.delegate)).clear();
    }

    public abstract void reset();

    /**
     * delegate must be a List; the kind 12 constructor stores an empty list, so this returns false
     * for it.
     */
    public boolean hasEntries() {
        return !((List<?>)(this.delegate)).isEmpty();
    }

    public abstract void dispose();
    public abstract void prepare();

    public abstract void apply(Entry entry);

    public abstract void refresh();

    @Override
    public void R(e_2 source) {

    }

    /**
     * The earlier receiver is removed first so at most one registration exists; a filter with no
     * actions leaves nothing registered afterwards.
     */
    public void registerReceiver() {
        unregisterReceiver();
        IntentFilter filter = createIntentFilter();
        if (filter.countActions() != 0) {
            // unregisterReceiver has just cleared delegate, so a new EventReceiver is created on
            // every registration that has actions.
            if (((EventReceiver)this.delegate) == null) {
                delegate = new EventReceiver(this, 8);
            }

            ((C_2)cache).k.registerReceiver((EventReceiver)(this.delegate), filter);
        }

    }

    /**
     * The IllegalArgumentException thrown for a receiver that is not registered is ignored, and
     * delegate is cleared either way so registerReceiver starts fresh.
     */
    public void unregisterReceiver() {
        EventReceiver receiver = (EventReceiver)this.delegate;
        if (receiver != null) {
            try {
                ((C_2)cache).k.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
            }

            delegate = null;
        }

    }

    /**
     * The surface in cache is used for both drawing and reading; a missing display is only logged
     * and the call is still attempted, and a false result throws.
     */
    public void makeEglCurrent() {
        EGLSurface surface = (EGLSurface)this.cache;
        EglCore eglCore = (EglCore)this.delegate;
        if ((EGLDisplay)eglCore.display == EGL14.EGL_NO_DISPLAY) {
            Log.d("KIT_GlUtil", "NOTE: makeCurrent w/o display");
        }

        if (!EGL14.eglMakeCurrent((EGLDisplay)eglCore.display, surface, surface, (EGLContext)eglCore.context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /**
     * Expects ciphertext followed by a 16-byte tag in the remaining bytes; the tag is checked
     * before any plaintext is produced, and the returned array is exactly the ciphertext length
     * without the tag.
     */
    public byte[] decrypt(ByteBuffer ciphertext, byte[] nonce, byte[] associatedData)
            throws GeneralSecurityException {
        if (ciphertext.remaining() < 16) {
            throw new GeneralSecurityException("ciphertext too short");
        }
        int ciphertextOffset = ciphertext.position();
        byte[] oldTag = new byte[16];
        ((Buffer) ciphertext).position(ciphertext.limit() - 16);
        ciphertext.get(oldTag);
        ((Buffer) ciphertext).position(ciphertextOffset);
        ((Buffer) ciphertext).limit(ciphertext.limit() - 16);
        // Now the last bytes of ciphertext are invisible to decrypt.

        // Compute the one-time authenticator.
        if (associatedData == null) {
            // Null associated data counts as empty, adding no bytes and no padding to the MAC
            // input.
            associatedData = new byte[0];
        }
        try {
            // The first 32 bytes of counter block 0 from the cache handle form the one-time MAC
            // key; decryption below uses the delegate handle from its initialCounter.
            ByteBuffer block0 = ((ProgramHandle) this.cache).block(0, nonce);
            byte[] polyKey = new byte[32];
            block0.get(polyKey);
            // Both parts are zero-padded to a multiple of 16 and followed by two 8-byte
            // little-endian lengths; 5 bytes of associated data and 20 of ciphertext give 5 + 11 +
            // 20 + 12 + 16 = 64 bytes.
            int adPadding = associatedData.length % 16 == 0 ? 0 : 16 - associatedData.length % 16;
            int ciphertextLength = ciphertext.remaining();
            int ctPadding = ciphertextLength % 16 == 0 ? 0 : 16 - ciphertextLength % 16;
            int macDataSize =
                    associatedData.length + adPadding + ciphertextLength + ctPadding + 16;

            ByteBuffer macData =
                    ByteBuffer.allocate(macDataSize)
                            .order(ByteOrder.LITTLE_ENDIAN);
            macData.put(associatedData);
            ((Buffer) macData).position(associatedData.length + adPadding);
            // Copying consumes the ciphertext up to its lowered limit, which is why its position
            // is reset before decryption.
            macData.put(ciphertext);
            ((Buffer) macData).position(associatedData.length + adPadding + ciphertextLength + ctPadding);
            macData.putLong(associatedData.length);
            macData.putLong(ciphertextLength);

            // Compute and check the authenticator.
            byte[] mac = Hs.n(polyKey, macData.array());
            // MessageDigest.isEqual checks length and every byte, so a tag of another length also
            // fails.
            if (!MessageDigest.isEqual(mac, oldTag)) {
                throw new GeneralSecurityException("invalid MAC");
            }
        } catch (GeneralSecurityException ex) {
            // Any GeneralSecurityException from key derivation, the MAC or the comparison surfaces
            // as AEADBadTagException.
            throw new AEADBadTagException(ex.toString());
        }

        // Now decrypt the ciphertext.
        ((Buffer) ciphertext).position(ciphertextOffset);

        ProgramHandle programHandle = (ProgramHandle)this.delegate;
        ByteBuffer plaintext = ByteBuffer.allocate(ciphertext.remaining());
        // The nonce length is checked against the delegate handle only here, after the cache
        // handle has already used the nonce for the MAC key.
        if (nonce.length != programHandle.nonceSize()) {
            int nonceSize = programHandle.nonceSize();
            throw new GeneralSecurityException(nC.h(nonceSize, "The nonce length (in bytes) must be "));
        }
        int remaining = ciphertext.remaining();
        // Works in 64-byte chunks plus one tail pass: 150 bytes give blockCount 2 and passes of
        // 64, 64 and 22, and a multiple of 64 ends with a pass of length 0.
        int blockCount = remaining / 64;
        for (int i = 0; i < blockCount + 1; i++) {
            // Each pass takes a key block for counter initialCounter + i and gives ys.i the
            // output, the input and the chunk length.
            ByteBuffer keyBlock = programHandle.block(programHandle.initialCounter + i, nonce);
            if (i == blockCount) {
                ys.i(plaintext, ciphertext, keyBlock, remaining % 64);
            } else {
                ys.i(plaintext, ciphertext, keyBlock, 64);
            }
        }
        return plaintext.array();

    }

    /**
     * Hands a new message-less Exception to b of the Ad_2 future held in delegate.
     */
    public void reportException() {
        Exception exception = new Exception();
        ((Ad_2)this.delegate).b(exception);
    }

    /**
     * The exception always goes to delegate's b; the context string is used only when the T7 flag
     * reads true, and a null flag value throws NullPointerException on unboxing.
     */
    public void logError(String aContext, Throwable aException) {
        ((Ad_2)this.delegate).b(aException);
        O7_2 flag = S7_2.T7;
        if ((Boolean)ConfigHolder.instance.values.get(flag)) {
            AdsLogger.instance.reporter.report(aContext, aException);
        }

        return;
    }

    /**
     * Wraps request and callback in an Mi with the value 23 and attaches it, inside zw, to the
     * Ad_2 future in delegate with executor zd_2.g, the same pattern as the kind 6 constructor.
     */
    public void requestAd(Cd_2 request, Bd_2 callback) {
        Mi task = new Mi(23, request, callback);
        Ad_2 future = (Ad_2) this.delegate;
        yd_2 executor = zd_2.g;
        future.f(new zw(0, future, task), executor);

    }

    /**
     * kind picks the role: 5 stores two OrderComparator instances, 6 a future plus a zeroed
     * counter, 12 an empty list for hasEntries, and any other value two SparseIntArray maps for
     * clearCache.
     */
    public AbstractBridge(int kind, boolean flag) {
        switch(kind) {
            case 5:
                this.delegate = new OrderComparator(16);
                this.cache = new OrderComparator(17);
                return;
            case 6:
                Ad_2 future = new Ad_2();
                this.delegate = future;
                this.cache = new AtomicInteger(0);
                // The Ln task is given this bridge after both fields are already set.
                Ln task = new Ln(this, 8);
                yd_2 executor = zd_2.g;
                future.f(new zw(0, future, task), executor);
                return;
            case 12:
                // cache stays null in this branch.
                this.delegate = EmptyList.INSTANCE;
                return;
            default:
                this.delegate = new SparseIntArray();
                this.cache = new SparseIntArray();
        }
    }

    // Wrapped items are cached per support menu item.
    public MenuItem wrapMenuItem(MenuItem item) {
        // Items that are not SupportMenuItem pass through unchanged; the map is created on first
        // use, and delegate must be the Context for new wrappers.
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem)item;
            if (this.cache == null) {
                this.cache = new SimpleArrayMap(0);
            }
            MenuItem menuItem = (MenuItem)((SimpleArrayMap)this.cache).get(supportItem);
            // One wrapper per SupportMenuItem, so repeated calls return the same MenuItem object.
            if (menuItem == null) {
                menuItem = new MenuItemWrapperICS((Context)this.delegate, supportItem);
                ((SimpleArrayMap)this.cache).put(supportItem, menuItem);
            }

            return menuItem;
        }

        return item;
    }

    /**
     * Most XNI callbacks forward only to the handler in delegate, set through e; z, j and d call
     * the ProxyHandler in cache first and then delegate, so both fields must be set before those
     * calls.
     */
    @Override
    public void q(String first, String second, String third) {
        ((f)(this.delegate)).q(first, second, third);
    }

    @Override
    public void z(g_2 source, String text, a_2 context, c_2 extras) {
        ((kd.ProxyHandler)(this.cache)).z(source, text, context, extras);
        ((f)(this.delegate)).z(source, text, context, extras);
    }

    @Override
    public void O() {
        ((f)(this.delegate)).O();
    }

    @Override
    public void W(String text, c_2 extras) {
        ((f)(this.delegate)).W(text, extras);
    }
    @Override
    public void c(QualifiedName name, c_2 extras) {
        ((f)(this.delegate)).c(name, extras);
    }

    @Override
    public void j() {
        ((kd.ProxyHandler)(this.cache)).j();
        ((f)(this.delegate)).j();
    }

    @Override
    public void p(String first, String second, String third){
        ((f)(this.delegate)).p(first, second, third);
    }

    @Override
    public void H() {
        ((f)(this.delegate)).H();
    }

    @Override
    public void h(String first, FragmentResultBinding binding, String second, c_2 extras) {
        ((f)(this.delegate)).h(first, binding, second, extras);
    }

    @Override
    public void d(String text, QualifiedName name, c_2 extras) {
        ((kd.ProxyHandler)(this.cache)).d(text,name,extras);
        ((f)(this.delegate)).d(text,name,extras);
    }
    @Override
    public void a(String first, String second) {
        ((f)(this.delegate)).a(first, second);
    }

    /**
     * Replaces the forwarding target that s returns and every callback uses.
     */
    @Override
    public void e(f handler) {
        delegate = handler;
    }
    @Override
    public f s() {
        return (f) this.delegate;
    }
    public abstract int getVersion();

    public abstract IntentFilter createIntentFilter();

    public abstract ProgramHandle createCipher(int initialCounter, byte[] key) throws InvalidKeyException;

    @Override
    public void teardown() {
    }

    /**
     * Asks the registry for loaders from File and from Uri to the data Class in cache and combines
     * them with the Context in delegate, matching the (Context, Class) constructor.
     */
    @Override
    public ModelLoader build(MultiModelLoaderFactory registry){
        ModelLoader fileLoader = registry.build(File.class, (Class)this.cache);
        ModelLoader uriLoader = registry.build(Uri.class, (Class)this.cache);
        Context context = (Context)this.delegate;
        return new MediaUriLoaderFactory(context, fileLoader, uriLoader, (Class)this.cache);
    }
}
