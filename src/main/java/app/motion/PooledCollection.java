/*
 * Bundles several unrelated structures in one class, with kind and the constructor used deciding
 * what the four shared fields mean. With kind 10, table holds z_2 chains that get, put, rehash and
 * copy use as a hash map. A string-to-index table keeps pair arrays per bucket for lookupIndex,
 * putIndex and kind-2 rehash. With kind 5, timestamps and values form a ring buffer that add,
 * poll, pollUntil and removeHead serve under the object lock. Other constructors hold node-factory
 * limits, float buffers, a log payload or resource ids. Calling a method that does not match the
 * layout fails its casts with ClassCastException.
 */
package app.motion;

import org.apache.xerces.impl.XMLErrorReporter;
import org.apache.xerces.impl.dtd.models.CMNode;
import org.apache.xerces.impl.xs.models.XSCMBinOp;
import org.apache.xerces.impl.xs.models.XSCMLeaf;
import org.apache.xerces.impl.xs.models.XSCMUniOp;

import android.content.res.TypedArray;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import androidx.work.impl.model.z_2;

import com.google.android.gms.internal.ads.F1_2;
import com.google.android.gms.internal.ads.T3_2;
import com.google.android.gms.internal.ads.Zs;
import com.google.android.gms.internal.ads.ct;
import androidx.appcompat.widget.TintTypedArray;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.GlUtil;

import json.JsonLiteralSerializer;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.xerces.util.s_2;
import org.apache.xerces.util.SecurityManager;

public final class PooledCollection {
    // Chooses which layout the other fields hold; set by the constructor used.
    public final int kind;
    /**
     * Main storage: bucket arrays, z_2 chains, ring timestamps, a list, a byte array, a
     * SparseArray, or the XMLErrorReporter that checkOccurLimit reports to.
     */
    public Object table;
    /**
     * Bucket count for the hash layouts, head index for the ring buffer, running node counter for
     * checkOccurLimit, group count in the copy constructor, or a resource id.
     */
    public int capacity;
    /**
     * Entry count for the hash layouts and the ring buffer, the node limit for checkOccurLimit, a
     * mapped mode value, or a resource id.
     */
    public int count;
    /**
     * Secondary storage: ring values, a 32-int hash seed array (null means plain hashCode), a
     * SecurityManager, a log holder or a second float buffer.
     */
    public Object extra;

    /**
     * Kind 5 builds a ten-slot ring buffer, and kind 9 leaves table unset. Any other kind builds a
     * 101-bucket string-index table whose buckets putIndex creates only when first used.
     */
    public PooledCollection(char placement, int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                this.table = new long[10];
                this.extra = new Object[10];
                return;
            case 9:
                this.capacity = 0;
                this.extra = null;
                return;
            default:
                this.table = new Object[101][];
                this.capacity = 101;
                this.count = 0;
                return;
        }
    }

    /**
     * Each factory method counts one node against the limit before building it, so the report
     * comes from the node that crosses the limit.
     */
    public XSCMLeaf newLiteralNode(int type, Object value, int codePoint, int length) {
        checkOccurLimit();
        return new XSCMLeaf(type, value, codePoint, length);
    }

    public XSCMUniOp newUnaryNode(int op, CMNode operand) {
        checkOccurLimit();
        // The node is counted before the op is checked. Any op other than 4, 5 or 6 throws.
        if (op == 5 || op == 4 || op == 6) {
            return new XSCMUniOp(op, operand);
        }
        throw new RuntimeException("ImplementationMessages.VAL_UST");
    }

    public XSCMBinOp newBinaryNode(int op, CMNode left, CMNode right) {
        checkOccurLimit();
        return new XSCMBinOp(op, left, right);
    }

    /**
     * Nulls only the first capacity buckets and drops the hash seed, so later hashing falls back
     * to hashCode; the bucket count stays the same.
     */
    public void clear() {
        for (int i = 0; i < this.capacity; i++) {
            ((z_2[]) this.table)[i] = null;
        }
        this.count = 0;
        this.extra = null;
    }

    /**
     * Walks the chain in the bucket picked by hashOf modulo capacity and compares keys with
     * equals. It returns the first match's value, or null, so a stored null looks like a missing
     * key. A null key throws in hashOf, and a capacity of zero throws on the modulo.
     */
    public Object get(Object obj) {
        int hash = hashOf(obj) % this.capacity;
        for (z_2 current = ((z_2[]) this.table)[hash]; current != null; current = (z_2) current.d) {
            if (obj.equals(current.b)) {
                return current.c;
            }
        }
        return null;
    }

    public PooledCollection(int initialCapacity, ArrayList local, int currentStringChar, T3_2 stringNumCharsVec) {
        this.kind = 4;
        this.capacity = initialCapacity;
        this.table = local;
        this.count = currentStringChar;
        this.extra = stringNumCharsVec;
    }

    /**
     * Holds the log holder and the payload bytes that flush sends.
     */
    public PooledCollection(Zs log, byte[] array) {
        this.kind = 6;
        this.extra = log;
        this.table = array;
    }

    /**
     * registerCount picks the layout: 8 gives a JsonLiteralSerializer array, 10 gives an empty z_2
     * hash table with initialCapacity buckets, and any other value gives an F1_2 array. Every
     * layout starts with count at zero.
     */
    public PooledCollection(int initialCapacity, int registerCount) {
        this.kind = registerCount;
        switch (registerCount) {
            case 8:
                this.table = new JsonLiteralSerializer[initialCapacity];
                this.count = 0;
                return;
            case 10:
                this.count = 0;
                this.capacity = initialCapacity;
                this.table = new z_2[initialCapacity];
                return;
            default:
                this.table = new F1_2[initialCapacity];
                this.count = 0;
                return;
        }
    }

    /**
     * array2 must hold two floats for every three in array. For example, 12 floats in array need 8
     * in array2, since 24 equals 24; the long casts keep the products from overflowing.
     */
    public PooledCollection(int initialCapacity, float[] array, float[] array2, int length) {
        this.kind = 0;
        this.capacity = initialCapacity;
        Assertions.checkArgument(((long) array.length) * 2 == ((long) array2.length) * 3);
        this.table = array;
        this.extra = array2;
        this.count = length;
    }

    /**
     * Reads another instance built by the float-array constructor. capacity becomes the number of
     * three-float groups, so 12 floats give 4. A source count of 1 or 2 maps to 5 or 6, and any
     * other value maps to 4.
     */
    public PooledCollection(PooledCollection other) {
        this.kind = 1;
        this.capacity = ((float[]) other.table).length / 3;
        this.table = GlUtil.createBuffer((float[]) other.table);
        this.extra = GlUtil.createBuffer((float[]) other.extra);
        switch (other.count) {
            case 1:
                this.count = 5;
                return;
            case 2:
                this.count = 6;
                return;
            default:
                this.count = 4;
                return;
        }
    }

    /**
     * Reads two resource ids at attribute indices 28 and 52, each 0 when absent, and starts with
     * an empty SparseArray.
     */
    public PooledCollection(com.google.android.material.textfield.k_2 textInputLayout, TintTypedArray eglCore) {
        this.kind = 7;
        this.table = new SparseArray();
        this.extra = textInputLayout;
        TypedArray a = eglCore.getWrappedTypeArray();
        this.capacity = a.getResourceId(28, 0);
        this.count = a.getResourceId(52, 0);
    }

    /**
     * Does nothing until extra holds a SecurityManager; table must then hold the reporter. The
     * test uses the counter value before the increment, so with a limit of 3000 the 3002nd call
     * (old value 3001) reports. The counter then restarts at zero, and the next report comes 3002
     * calls later.
     */
    public void checkOccurLimit() {
        if (((SecurityManager) this.extra) != null) {
            int i = this.capacity;
            this.capacity = i + 1;
            if (i > this.count) {
                ((XMLErrorReporter) this.table).reportError("http://www.w3.org/TR/xml-schema-1", "maxOccurLimit", new Object[]{new Integer(this.count)}, (short) 2);
                this.capacity = 0;
            }
        }
    }

    /**
     * A bucket is an Object array whose slot 0 is an int[1] with the pair count, followed by name
     * and int[1] index pairs. Names are compared by reference, so only the exact String instance
     * given to putIndex matches; -1 means not found. Masking keeps the hash non-negative for the
     * modulo.
     */
    public int lookupIndex(String nodeName) {
        int hash = hashString(nodeName) & Integer.MAX_VALUE;
        Object[] nodeNameTabEntry = ((Object[][]) this.table)[hash % this.capacity];
        if (nodeNameTabEntry == null) {
            return -1;
        }
        int nodeNameTabEntries = ((int[]) nodeNameTabEntry[0])[0];
        int idx = 1;
        for (int i = 0; i < nodeNameTabEntries; i++) {
            if (((String) nodeNameTabEntry[idx]) == nodeName) {
                return ((int[]) nodeNameTabEntry[idx + 1])[0];
            }
            idx += 2;
        }
        return -1;
    }

    /**
     * If the same name instance is already present, its index is replaced in place; otherwise a
     * new pair is appended to the bucket.
     */
    public void putIndex(int index, String nodeName) {
        int hash = hashString(nodeName) & Integer.MAX_VALUE;
        int tabIdx = hash % this.capacity;
        Object[] nodeNameTabEntry = ((Object[][]) this.table)[tabIdx];
        if (nodeNameTabEntry != null) {
            int nodeNameTabEntries = ((int[]) nodeNameTabEntry[0])[0];
            // i is the first free slot, slot 0 plus two per pair. For example, 4 pairs give 9,
            // which equals the length of a new bucket, so the bucket grows to 17 slots, room for
            // four more pairs.
            int i = (nodeNameTabEntries * 2) + 1;
            if (i == nodeNameTabEntry.length) {
                Object[] newTab = new Object[(((nodeNameTabEntries + 4) * 2) + 1)];
                System.arraycopy(nodeNameTabEntry, 0, newTab, 0, i);
                nodeNameTabEntry = newTab;
                ((Object[][]) this.table)[tabIdx] = nodeNameTabEntry;
            }
            int idx = 1;
            for (int i2 = 0; i2 < nodeNameTabEntries; i2++) {
                if (((String) nodeNameTabEntry[idx]) == nodeName) {
                    ((int[]) nodeNameTabEntry[idx + 1])[0] = index;
                    return;
                }
                idx += 2;
            }
            nodeNameTabEntry[i] = nodeName;
            nodeNameTabEntry[i + 1] = new int[]{index};
            int i3 = nodeNameTabEntries + 1;
            ((int[]) nodeNameTabEntry[0])[0] = i3;
            // count is the number of names in the whole table. Once it exceeds capacity, the table
            // grows to twice its length plus one, so 101 buckets become 203.
            int i4 = this.count + 1;
            this.count = i4;
            if (i4 > this.capacity) {
                rehash((((Object[][]) this.table).length * 2) + 1);
            } else if (i3 > 40) {
                // A long chain: switch to randomly seeded hashing and redistribute.
                if (((int[]) this.extra) == null) {
                    // The seed array is created only once and refilled by s_2.f after that.
                    // Rehashing at the same length then moves every name under the new hash.
                    this.extra = new int[32];
                }
                s_2.f((int[]) this.extra);
                rehash(((Object[][]) this.table).length);
            }
        } else {
            // A new bucket has nine slots: the count holder plus room for four pairs.
            Object[] nodeNameTabEntry2 = new Object[9];
            nodeNameTabEntry2[0] = new int[]{1};
            nodeNameTabEntry2[1] = nodeName;
            nodeNameTabEntry2[2] = new int[]{index};
            ((Object[][]) this.table)[tabIdx] = nodeNameTabEntry2;
            int i6 = this.count + 1;
            this.count = i6;
            if (i6 > this.capacity) {
                rehash((((Object[][]) this.table).length * 2) + 1);
            }
        }
    }

    /**
     * The argument is the new bucket count. Kind 2 moves string-index pairs, and every other kind
     * treats table as z_2 chains. Both compute each key's bucket again with the current hash, so a
     * newly filled seed takes effect here.
     */
    public void rehash(int index) {
        switch (this.kind) {
            case 2:
                Object[][] oldTab = (Object[][]) this.table;
                int oldCapacity = oldTab.length;
                Object[][] newTab = new Object[index][];
                this.table = newTab;
                this.capacity = newTab.length;
                for (int i = 0; i < oldCapacity; i++) {
                    Object[] oldTabEntry = oldTab[i];
                    if (oldTabEntry != null) {
                        int nodeNameTabEntries = ((int[]) oldTabEntry[0])[0];
                        int j = 1;
                        // The first name that lands in an empty new bucket reuses the old bucket
                        // array, with its count reset to 1; later empty buckets get fresh
                        // nine-slot arrays. Each write into the reused array lands at or before
                        // the slot just read, so no unread pair is overwritten.
                        boolean firstEntryRehashed = false;
                        for (int k = 0; k < nodeNameTabEntries; k++) {
                            String nodeName = (String) oldTabEntry[j];
                            Object entryIndex = oldTabEntry[j + 1];
                            int nextEntryIdx = (hashString(nodeName) & Integer.MAX_VALUE) % this.capacity;
                            Object[] nextEntry = ((Object[][]) this.table)[nextEntryIdx];
                            if (nextEntry == null) {
                                if (firstEntryRehashed) {
                                    nextEntry = new Object[9];
                                    nextEntry[0] = new int[]{1};
                                } else {
                                    ((int[]) oldTabEntry[0])[0] = 1;
                                    nextEntry = oldTabEntry;
                                    firstEntryRehashed = true;
                                }
                                nextEntry[1] = nodeName;
                                nextEntry[2] = entryIndex;
                                ((Object[][]) this.table)[nextEntryIdx] = nextEntry;
                            } else {
                                int nodeNameTabEntries2 = ((int[]) nextEntry[0])[0];
                                // A full bucket grows by four pairs, as in putIndex.
                                if ((nodeNameTabEntries2 * 2) + 1 == nextEntry.length) {
                                    Object[] tmp = new Object[(((nodeNameTabEntries2 + 4) * 2) + 1)];
                                    System.arraycopy(nextEntry, 0, tmp, 0, (nodeNameTabEntries2 * 2) + 1);
                                    nextEntry = tmp;
                                    ((Object[][]) this.table)[nextEntryIdx] = nextEntry;
                                }
                                nextEntry[(nodeNameTabEntries2 * 2) + 1] = nodeName;
                                nextEntry[(nodeNameTabEntries2 * 2) + 2] = entryIndex;
                                ((int[]) nextEntry[0])[0] = nodeNameTabEntries2 + 1;
                            }
                            j += 2;
                        }
                    }
                }
                return;
            default:
                // Chains are walked from the last old bucket down, and each entry is pushed onto
                // the front of its new bucket. Entries are relinked without new allocation, and
                // the order within a chain can reverse.
                z_2[] oldTab2 = (z_2[]) this.table;
                int oldCapacity2 = oldTab2.length;
                z_2[] newTab2 = new z_2[index];
                this.table = newTab2;
                this.capacity = newTab2.length;
                int i2 = oldCapacity2;
                while (true) {
                    int i3 = i2 - 1;
                    if (i2 <= 0) {
                        return;
                    }
                    for (z_2 old = oldTab2[i3]; old != null; ) {
                        z_2 e = old;
                        old = (z_2) old.d;
                        int index2 = hashOf(e.b) % index;
                        e.d = newTab2[index2];
                        newTab2[index2] = e;
                    }
                    i2 = i3;
                }
        }
    }

    /**
     * Sets the node limit that checkOccurLimit uses to 3000, but only when extra already holds a
     * SecurityManager.
     */
    public void applyLimit() {
        if (((SecurityManager) this.extra) != null) {
            SecurityManager schemaGrammar = (SecurityManager) this.extra;
            schemaGrammar.getClass();
            this.count = 3000;
        }
    }

    /**
     * Without a seed array this is String.hashCode. With one, each char is added to the running
     * hash times the seed at position i mod 32, so "ab" gives 97 times seed[1] plus 98. The result
     * can be negative, so callers mask it.
     */
    public int hashString(String key) {
        if (((int[]) this.extra) == null) {
            return key.hashCode();
        }
        int len = key.length();
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = (hash * ((int[]) this.extra)[i & 31]) + key.charAt(i);
        }
        return hash;
    }

    /**
     * Uses the same seeded scheme, but only for String keys; any other key uses hashCode. The
     * result is masked non-negative so the modulo by capacity gives a valid bucket.
     */
    public int hashOf(Object key) {
        if (((int[]) this.extra) == null || !(key instanceof String)) {
            return key.hashCode() & Integer.MAX_VALUE;
        }
        String sKey = (String) key;
        int len = sKey.length();
        int hash = 0;
        for (int i = 0; i < len; i++) {
            hash = (hash * ((int[]) this.extra)[i & 31]) + sKey.charAt(i);
        }
        return hash & Integer.MAX_VALUE;
    }

    /**
     * Builds a kind-10 table with the same bucket count and entry count. It clones the seed so the
     * copy hashes identically and copies each non-empty bucket head through z_2.O. Anything thrown
     * is rethrown unchanged.
     */
    public PooledCollection copy() {
        try {
            PooledCollection t = new PooledCollection(this.capacity, 10);
            t.count = this.count;
            t.extra = this.extra != null ? (int[]) ((int[]) this.extra).clone() : null;
            for (int i = 0; i < this.capacity; i++) {
                z_2 n = ((z_2[]) this.table)[i];
                if (n != null) {
                    ((z_2[]) t.table)[i] = n.O();
                }
            }
            return t;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * An existing equal key gets its new value without changing count. Otherwise a full table
     * (count at least capacity) grows to twice plus one, so 11 buckets become 23. If the table is
     * not full, a String key whose chain already has 40 entries triggers reseeded hashing at the
     * same size. The new entry then goes at the head of its bucket.
     */
    public void put(Object key, Object value) {
        int index = hashOf(key);
        int tabIndex = index % this.capacity;
        int count2 = 0;
        for (z_2 e = ((z_2[]) this.table)[tabIndex]; e != null; e = (z_2) e.d) {
            if (key.equals(e.b)) {
                e.c = value;
                return;
            }
            count2++;
        }
        if (this.count >= this.capacity) {
            rehash((((z_2[]) this.table).length << 1) + 1);
            // Only the bucket is computed again, since capacity changed but the seed did not.
            tabIndex = index % this.capacity;
        } else if (count2 >= 40 && (key instanceof String)) {
            if (((int[]) this.extra) == null) {
                this.extra = new int[32];
            }
            s_2.f((int[]) this.extra);
            rehash(((z_2[]) this.table).length);
            // The hash itself is computed again here, because the seed changed.
            tabIndex = hashOf(key) % this.capacity;
        }
        z_2 placementInfo = ((z_2[]) this.table)[tabIndex];
        z_2 e2 = new z_2(23);
        e2.b = key;
        e2.c = value;
        e2.d = placementInfo;
        ((z_2[]) this.table)[tabIndex] = e2;
        this.count++;
    }

    public synchronized int size() {
        return this.count;
    }

    /**
     * Removes and returns the oldest value, or null when the buffer is empty.
     */
    public synchronized Object poll() {
        if (this.count == 0) {
            return null;
        }
        return removeHead();
    }

    /**
     * Drops every entry whose timestamp is at or before timeUs and returns the last value dropped,
     * or null if none. For example, entries at 10, 20 and 30 with timeUs 25 remove the first two
     * and return the value stored at 20.
     */
    public synchronized Object pollUntil(long timeUs) {
        Object obj;
        obj = null;
        while (this.count > 0 && timeUs - ((long[]) this.table)[this.capacity] >= 0) {
            obj = removeHead();
        }
        return obj;
    }

    /**
     * Sends the payload only when the log holder's flag b is set, along with the capacity and
     * count fields, which the constructor for this layout leaves at zero. A RemoteException is
     * logged and not rethrown.
     */
    public synchronized void flush() {
        try {
            // Keeps the RemoteException handler valid even when the calls below declare nothing.
            if (false) {
                throw (RemoteException) null;
            }
            Zs log = (Zs) this.extra;
            if (log.b) {
                ct event = log.a;
                byte[] bytes = (byte[]) this.table;
                event.G1(bytes);
                event.C2(this.capacity);
                event.u(this.count);
                event.P3();
                event.a();
            }
        } catch (RemoteException e) {
            Log.d("GASS", "Clearcut log failed", e);
        }
        return;
    }

    // Appends to the ring buffer; a timestamp not after the newest entry clears it first.
    public void add(long timeUs, Object value) {
        synchronized (this) {
            // The newest timestamp sits at (head + count - 1) mod length, so head 8, count 3 and
            // length 10 give slot 0. Emptying the buffer on a time that does not increase keeps
            // timestamps strictly increasing, so pollUntil removes only a prefix.
            if (this.count > 0 && timeUs <= ((long[]) this.table)[((this.capacity + this.count) - 1) % ((Object[]) this.extra).length]) {
                synchronized (this) {
                    this.capacity = 0;
                    this.count = 0;
                    Arrays.fill((Object[]) this.extra, (Object) null);
                }
            }
            // When full, both arrays double, and the wrapped contents are unrolled so the head
            // moves to slot 0. With length 10 and head 4, slots 4-9 go to 0-5, then slots 0-3 go
            // to 6-9.
            if (this.count >= ((Object[]) this.extra).length) {
                int oldCapacity = ((Object[]) this.extra).length;
                int newCapacity = oldCapacity + oldCapacity;
                long[] newTimestamps = new long[newCapacity];
                Object[] newValues = new Object[newCapacity];
                int length = ((Object[]) this.extra).length - this.capacity;
                System.arraycopy((long[]) this.table, this.capacity, newTimestamps, 0, length);
                System.arraycopy((Object[]) this.extra, this.capacity, newValues, 0, length);
                if (this.capacity > 0) {
                    System.arraycopy((long[]) this.table, 0, newTimestamps, length, this.capacity);
                    System.arraycopy((Object[]) this.extra, 0, newValues, length, this.capacity);
                }
                this.table = newTimestamps;
                this.extra = newValues;
                this.capacity = 0;
            }
            // The next free slot is head plus count, wrapped around the array length.
            int ix = (this.capacity + this.count) % ((Object[]) this.extra).length;
            ((long[]) this.table)[ix] = timeUs;
            ((Object[]) this.extra)[ix] = value;
            this.count++;
        }
    }

    /**
     * poll and pollUntil call this while holding the lock, and an empty buffer fails the state
     * check. The slot is nulled so the buffer drops its reference, and the head advances with
     * wrap-around.
     */
    public Object removeHead() {
        boolean nonEmpty;
        if (this.count > 0) {
            nonEmpty = true;
        } else {
            nonEmpty = false;
        }
        Assertions.checkState(nonEmpty);
        Object value = ((Object[]) this.extra)[this.capacity];
        ((Object[]) this.extra)[this.capacity] = null;
        this.capacity = (this.capacity + 1) % ((Object[]) this.extra).length;
        this.count--;
        return value;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates even when it
        // is checked. The declared return type lets callers write throw.
        throw (T) thrown;
    }
}
