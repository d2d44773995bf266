/*
 * Gathers several unrelated helpers. There is RxJava-style subscription plumbing that subclasses
 * complete by implementing subscribeActual, plus log and duration formatting for task runners, hex
 * and byte-escape encoders, and 384-bit multiply and square routines built from 192-bit halves. It
 * also parses vector path-data strings into PathDataNode arrays and a Path, shows confirmation
 * dialogs, looks up a NavController and builds Hilt view-model factories. The class keeps no
 * instance state. observeOn passes this instance on, and subscribeTo and subscribeSafely both end
 * in subscribeActual. The arithmetic and hex helpers write only into the arrays passed to them.
 */
package util.ranges;


import org.bouncycastle.math.raw.Nat192;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Path;
import android.view.View;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.impl.s_2;

import app.bridge.TypedHolder;
import app.delegate.TaggedDelegate;
import app.dialog.ConfirmDialog;
import app.dispatch2.ValueHelper;
import app.util2.NullChecks;

import com.google.android.gms.internal.ads.nC;
import com.google.android.gms.internal.measurement.Z1_2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.math.raw.Nat;

import pathdata.PathDataNode;

public abstract class CommonUtils {
    public static final int ZERO = 0;

    public abstract List parseList(String str, List list);

    /**
     * Asks RxJava for its default buffer size and rejects a non-positive one with
     * IllegalArgumentException. It then builds the returned object from this instance, the
     * scheduler and that size, so a positive size such as 128 is passed on unchanged.
     */
    public io.reactivex.internal.operators.observable.f observeOn(io.reactivex.Scheduler scheduler) {
        int i = io.reactivex.Flowable.bufferSize();
        if (i <= 0) {
            throw new IllegalArgumentException(nC.h(i, "bufferSize > 0 required but it was "));
        }
        return new io.reactivex.internal.operators.observable.f(this, scheduler, i);
    }

    /**
     * Subclasses do the real subscription work here; subscribeTo reaches it only through
     * subscribeSafely.
     */
    public abstract void subscribeActual(io.reactivex.Observer observer);

    /**
     * A NullPointerException escapes unchanged, and throwIfFatal rethrows fatal errors. Any other
     * throwable goes to RxJavaPlugins.onError and then becomes the cause of a new
     * NullPointerException, so that under the Reactive Streams rules a non-fatal failure reaches
     * the caller only as a NullPointerException.
     */
    public void subscribeSafely(io.reactivex.Observer observer) {
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            io.reactivex.exceptions.Exceptions.throwIfFatal(th);
            io.reactivex.plugins.RxJavaPlugins.onError(th);
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }

    /**
     * Reads three static values from NullChecks at call time and hands them, with the consumer, to
     * the wrapper it subscribes. Subscribing goes through subscribeSafely, so failures follow that
     * method's path.
     */
    public void subscribeTo(io.reactivex.functions.Consumer subscriber) {
        androidx.work.impl.a_2 mainThread = NullChecks.cache;
        s_2 application = NullChecks.executor;
        androidx.sqlite.db.framework.l_2 build = NullChecks.dispatcher;
        subscribeSafely(new io.reactivex.internal.observers.b_2(subscriber, mainThread, application, build));
    }

    /**
     * Logs at FINE level through TaskRunner.logger: the queue name, a space, str left-justified to
     * 22 characters, a colon and the task name. For example, "scheduled" gets 13 trailing spaces,
     * so the task names line up from one log line to the next.
     */
    public static final void logMessage(concurrent.MelriVanType task, concurrent.TaskQueue queue, String str) {
        concurrent.TaskRunner.Companion.getClass();
        String format = String.format("%-22s", Arrays.copyOf(new Object[]{str}, 1));
        concurrent.TaskRunner.logger.fine(queue.name + " " + format + ": " + task.name);
    }

    // Writes each byte of the value as two lowercase hex digits, filling the buffer backwards.
    public static final void writeHexBytes(long value, byte[] bytes, int startIndex, int byteCount) {
        // end is one past the last digit to write. With value 0x1A2B, startIndex 0 and byteCount
        // 2, end starts at 4. The first pass writes 'b' at 3 and '2' at 2, the second writes 'a'
        // at 1 and '1' at 0, giving "1a2b". Bytes of value above byteCount are never written.
        int end = (byteCount * 2) + startIndex;
        for (int index = 0; index < byteCount; index++) {
            // The high-nibble digit goes in bits 8-15 and the low-nibble digit in bits 0-7, so one
            // int holds both characters for the current low byte.
            int hexPair = ("0123456789abcdef".charAt((int) ((value >> 4) & 15)) << 8) | "0123456789abcdef".charAt((int) (value & 15));
            bytes[end - 1] = (byte) hexPair;
            end -= 2;
            bytes[end] = (byte) (hexPair >> 8);
            value >>= 8;
        }
    }

    /**
     * The title and the confirm button share one string resource, and the message uses another.
     * The callback is wrapped in TypedHolder before it is set, and the dialog is shown at once.
     */
    public static final void showConfirmDialog(Context context, kotlin.jvm.functions.Function0<kotlin.Unit> loadCallback) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(2132017314);
        confirmDialog.setMessage(2132017292);
        confirmDialog.getConfirmView().setText(2132017314);
        confirmDialog.setCallback(new TypedHolder(loadCallback));
        confirmDialog.show();
    }

    /**
     * Same steps as showConfirmDialog with different string resources, wrapping the callback in
     * TaggedDelegate instead of TypedHolder.
     */
    public static final void showAlertDialog(Context context, kotlin.jvm.functions.Function0<kotlin.Unit> loadCallback) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitle(2132018429);
        confirmDialog.setMessage(2132017295);
        confirmDialog.getConfirmView().setText(2132018429);
        confirmDialog.setCallback(new TaggedDelegate(loadCallback));
        confirmDialog.show();
    }

    // Multiplies two 12-word numbers, combining products of their 6-word halves.
    public static void multiplyFieldElements(int[] x, int[] y, int[] zz) {
        // Nat192.mul writes the low halves' product x[0..5]·y[0..5] into zz[0..11]. The lines
        // after it build the high halves' product x[6..11]·y[6..11] into zz[12..23] word by word.
        Nat192.mul(x, y, zz);
        // Masking with 4294967295L reads each int as an unsigned 32-bit word, so the word
        // 0xFFFFFFFF counts as 4294967295, not -1.
        long y0 = y[6] & 4294967295L;
        long y1 = y[7] & 4294967295L;
        long y2 = y[8] & 4294967295L;
        long y3 = y[9] & 4294967295L;
        long y4 = y[10] & 4294967295L;
        long y5 = y[11] & 4294967295L;
        long x0 = x[6] & 4294967295L;
        // First row, x[6] times each high word of y: each step keeps the low 32 bits and carries
        // the upper 32 bits into the next product, and the final carry fills zz[18].
        long acc = x0 * y0;
        zz[12] = (int) acc;
        acc = x0 * y1 + (acc >>> 32);
        zz[13] = (int) acc;
        acc = x0 * y2 + (acc >>> 32);
        zz[14] = (int) acc;
        acc = x0 * y3 + (acc >>> 32);
        zz[15] = (int) acc;
        acc = x0 * y4 + (acc >>> 32);
        zz[16] = (int) acc;
        acc = x0 * y5 + (acc >>> 32);
        zz[17] = (int) acc;
        zz[18] = (int) (acc >>> 32);
        int base = 12;
        int row = 1;
        // Rows 1 to 5 add x[6+row]·y[6..11] into the running result, each row one word higher than
        // the last. Row 5 ends by writing zz[23], the top word.
        while (row < 6) {
            int next = base + 1;
            long xi = x[6 + row] & 4294967295L;
            // A 32x32-bit product plus two 32-bit words is at most 2^64-1, so the long sum never
            // overflows.
            long sum = xi * y0 + (zz[next] & 4294967295L);
            zz[next] = (int) sum;
            sum = xi * y1 + (zz[base + 2] & 4294967295L) + (sum >>> 32);
            zz[base + 2] = (int) sum;
            sum = xi * y2 + (zz[base + 3] & 4294967295L) + (sum >>> 32);
            zz[base + 3] = (int) sum;
            sum = xi * y3 + (zz[base + 4] & 4294967295L) + (sum >>> 32);
            zz[base + 4] = (int) sum;
            sum = xi * y4 + (zz[base + 5] & 4294967295L) + (sum >>> 32);
            zz[base + 5] = (int) sum;
            sum = xi * y5 + (zz[base + 6] & 4294967295L) + (sum >>> 32);
            zz[base + 6] = (int) sum;
            zz[base + 7] = (int) (sum >>> 32);
            row++;
            base = next;
        }
        // Karatsuba fold: with L in zz[0..11] and H in zz[12..23], these adds place L+H into the
        // middle words starting at word 6. The carries are kept in c18 and carry for the final
        // fix-up.
        int c18 = Nat192.addToEachOther(zz, 6, zz, 12);
        int carry = Nat192.addTo(zz, 18, zz, 12, Nat192.addTo(zz, 0, zz, 6, 0) + c18) + c18;
        int[] dx = new int[6];
        int[] dy = new int[6];
        // diff stores the absolute difference between a number's high and low halves and reports
        // which way round the subtraction went. When the two reports differ, (xhi-xlo)(yhi-ylo) is
        // negative.
        boolean negative = Nat192.diff(x, 6, x, 0, dx, 0) != Nat192.diff(y, 6, y, 0, dy, 0);
        int[] tt = new int[12];
        Nat192.mul(dx, dy, tt);
        // The middle term is L+H-(xhi-xlo)(yhi-ylo), so |dx|·|dy| is added when that product is
        // negative and subtracted otherwise. The net carry or borrow then ripples from word 18 to
        // the end of the 24-word result.
        Nat.addWordAt(24, carry + (negative ? Nat.addTo(12, tt, 0, zz, 6) : Nat.subFrom(12, tt, 0, zz, 6)), zz, 18);
    }

    // Squares a 12-word number, combining squares of its 6-word halves.
    public static void squareFieldElement(int[] x, int[] zz) {
        // Nat192.square writes the low half's square into zz[0..11]. The code after it squares
        // x[6..11] into zz[12..23] in three stages: it stores each diagonal square halved, adds
        // each cross product once, then shifts every word left by one bit.
        Nat192.square(x, zz);
        long x0 = x[6] & 4294967295L;
        int word = 5;
        int pos = 12;
        int carry = 0;
        // Goes from x[11] down to x[7], storing each square shifted right one bit into a word pair
        // in zz[14..23]. The bit shifted out moves into the next lower word via carry << 31, and
        // x[6]'s square is handled after the loop.
        while (word > 0) {
            long xi = x[word + 6] & 4294967295L;
            long p = xi * xi;
            zz[pos + 11] = (carry << 31) | ((int) (p >>> 33));
            zz[pos + 10] = (int) (p >>> 1);
            pos -= 2;
            carry = (int) p;
            word--;
        }
        long p0 = x0 * x0;
        zz[12] = (int) p0;
        long x1 = x[7] & 4294967295L;
        long zz2 = zz[14] & 4294967295L;
        // From here each cross product x[i]·x[j] is added once into the halved layout. The left
        // shift that builds zz[13] onward then both restores the diagonal squares and doubles the
        // cross products to 2·x[i]·x[j].
        long zz1 = x1 * x0 + (((carry << 31) & 4294967295L) | (p0 >>> 33));
        int w1 = (int) zz1;
        zz[13] = (((int) (p0 >>> 32)) & 1) | (w1 << 1);
        long x2 = x[8] & 4294967295L;
        long zz3 = zz[15] & 4294967295L;
        long zz4 = zz[16] & 4294967295L;
        long zz2b = x2 * x0 + (zz2 + (zz1 >>> 32));
        int w2 = (int) zz2b;
        zz[14] = (w1 >>> 31) | (w2 << 1);
        long zz3b = (x2 * x1 + (zz2b >>> 32) + (zz3));
        int x3Word = x[9];
        long zz4b = zz4 + (zz3b >>> 32);
        long x3 = x3Word & 4294967295L;
        long zz5 = (zz[17] & 4294967295L) + (zz4b >>> 32);
        int zz6Word = zz[18];
        long zz3c = x3 * x0 + (zz3b & 4294967295L);
        int w3 = (int) zz3c;
        zz[15] = (w3 << 1) | (w2 >>> 31);
        long zz4c = (x3 * x1 + (zz3c >>> 32) + (zz4b & 4294967295L));
        long zz5b = (x3 * x2 + (zz4c >>> 32) + (zz5 & 4294967295L));
        long zz6 = (zz6Word & 4294967295L) + (zz5 >>> 32) + (zz5b >>> 32);
        long x4 = x[10] & 4294967295L;
        long zz7 = (zz[19] & 4294967295L) + (zz6 >>> 32);
        int zz8Word = zz[20];
        long zz4d = x4 * x0 + (zz4c & 4294967295L);
        int w4 = (int) zz4d;
        zz[16] = (w3 >>> 31) | (w4 << 1);
        long zz5c = (x4 * x1 + (zz4d >>> 32) + (zz5b & 4294967295L));
        long zz6b = (x4 * x2 + (zz5c >>> 32) + (zz6 & 4294967295L));
        long zz7b = (x4 * x3 + (zz6b >>> 32) + (zz7 & 4294967295L));
        long zz8 = (zz8Word & 4294967295L) + (zz7 >>> 32) + (zz7b >>> 32);
        long x5 = x[11] & 4294967295L;
        long zz9 = (zz[21] & 4294967295L) + (zz8 >>> 32);
        long zz10 = (zz[22] & 4294967295L) + (zz9 >>> 32);
        long zz5d = x0 * x5 + (zz5c & 4294967295L);
        int w5 = (int) zz5d;
        zz[17] = (w4 >>> 31) | (w5 << 1);
        long zz6c = (x5 * x1 + (zz5d >>> 32) + (zz6b & 4294967295L));
        long zz7c = (x5 * x2 + (zz6c >>> 32) + (zz7b & 4294967295L));
        long zz8b = (x5 * x3 + (zz7c >>> 32) + (zz8 & 4294967295L));
        long zz9b = (x5 * x4 + (zz8b >>> 32) + (zz9 & 4294967295L));
        long zz10b = zz10 + (zz9b >>> 32);
        int w6 = (int) zz6c;
        zz[18] = (w5 >>> 31) | (w6 << 1);
        int w7 = (int) zz7c;
        zz[19] = (w6 >>> 31) | (w7 << 1);
        int w8 = (int) zz8b;
        zz[20] = (w7 >>> 31) | (w8 << 1);
        int w9 = (int) zz9b;
        zz[21] = (w8 >>> 31) | (w9 << 1);
        int w10 = (int) zz10b;
        zz[22] = (w9 >>> 31) | (w10 << 1);
        // The top word takes the last carry before its one-bit left shift, and the bit shifted out
        // of zz[22] goes into its low bit.
        zz[23] = (w10 >>> 31) | ((zz[23] + (int) (zz10b >>> 32)) << 1);
        // Same fold as in multiplyFieldElements. Since (xhi-xlo)² is never negative, it is always
        // subtracted, so no sign is tracked.
        int c18 = Nat192.addToEachOther(zz, 6, zz, 12);
        int carryOut = c18 + Nat192.addTo(zz, 18, zz, 12, Nat192.addTo(zz, 0, zz, 6, 0) + c18);
        int[] dx = new int[6];
        Nat192.diff(x, 6, x, 0, dx, 0);
        int[] m = new int[12];
        Nat192.square(dx, m);
        // The borrow from subFrom plus carryOut ripples from word 18 through the end of the
        // 24-word result.
        Nat.addWordAt(24, Nat.subFrom(12, m, 0, zz, 6) + carryOut, zz, 18);
    }

    /**
     * Escapes each byte at index 0 up to zzc() in C-string style. A double quote, single quote or
     * backslash gets a backslash, codes 7 to 13 get their letter escapes, and other codes 32 to
     * 126 are copied as they are. Everything else becomes a backslash and three octal digits.
     */
    public static String escapeBytes(Z1_2 bytes) {
        char c;
        StringBuilder sb = new StringBuilder(bytes.zzc());
        for (int i = 0; i < bytes.zzc(); i++) {
            byte zza = bytes.zza(i);
            if (zza != 34) {
                if (zza != 39) {
                    if (zza != 92) {
                        switch (zza) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                // Bytes are signed, so values 128 to 255 arrive negative and land
                                // here through zza < 32. For byte 0xFF (-1) the masked shifts give
                                // digits 3, 7, 7, producing \377, and byte 0 gives \000.
                                if (zza < 32 || zza > 126) {
                                    sb.append('\\');
                                    sb.append((char) (((zza >>> 6) & 3) + 48));
                                    sb.append((char) (((zza >>> 3) & 7) + 48));
                                    c = (char) ((zza & 7) + 48);
                                } else {
                                    c = (char) zza;
                                }
                                sb.append(c);
                                break;
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * Picks the unit by magnitude and rounds half away from zero: positive values add half a unit
     * before dividing and non-positive ones subtract it, because Java division truncates toward
     * zero. For 1,500,000 ns the ms branch gives (1500000+500000)/1000000 = 2. The cutoffs 999500
     * and 999500000 are where rounding would reach 1000 of the smaller unit.
     */
    public static final String formatDuration(long nanos) {
        String str;
        if (nanos <= -999500000) {
            str = ValueHelper.appendToString(new StringBuilder(), (nanos - 500000000) / 1000000000, " s ");
        } else if (nanos <= -999500) {
            str = ValueHelper.appendToString(new StringBuilder(), (nanos - 500000) / 1000000, " ms");
        } else if (nanos <= 0) {
            str = ValueHelper.appendToString(new StringBuilder(), (nanos - 500) / 1000, " µs");
        } else if (nanos < 999500) {
            str = ValueHelper.appendToString(new StringBuilder(), (nanos + 500) / 1000, " µs");
        } else if (nanos < 999500000) {
            str = ValueHelper.appendToString(new StringBuilder(), (nanos + 500000) / 1000000, " ms");
        } else {
            str = ValueHelper.appendToString(new StringBuilder(), (nanos + 500000000) / 1000000000, " s ");
        }
        // Right-justifies the text to at least six characters, so 2 followed by " ms" gets two
        // leading spaces. The seconds suffix carries a trailing space to match the width of "ms"
        // and "µs".
        String format = String.format("%6s", Arrays.copyOf(new Object[]{str}, 1));
        return format;
    }

    /**
     * Returns quietly when str has '-' at index i. Otherwise the IllegalArgumentException names
     * the index and the character found there. An index outside str makes charAt throw
     * StringIndexOutOfBoundsException first.
     */
    public static final void requireHyphen(int i, String str) {
        if (str.charAt(i) == '-') {
            return;
        }
        String message = ValueHelper.newBuilderWithInt(i, "Expected '-' (hyphen) at index ", ", but was '").append(str.charAt(i)).append('\'').toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Returns null only when parsePathSegments does, which happens for a null string. A
     * RuntimeException while building the Path is rethrown wrapped, with the source string in its
     * message.
     */
    public static Path createPath(String str) {
        Path path = new Path();
        PathDataNode[] parsePathSegments = parsePathSegments(str);
        if (parsePathSegments == null) {
            return null;
        }
        try {
            PathDataNode.nodesToPath(parsePathSegments, path);
            return path;
        } catch (RuntimeException e) {
            throw new RuntimeException(ValueHelper.concatPair("Error in parsing ", str), e);
        }
    }

    /**
     * Splits the string at each command letter and turns each non-blank piece into a PathDataNode
     * holding its first character and the numbers after it. A null string gives null rather than
     * an empty array.
     */
    public static PathDataNode[] parsePathSegments(String pathData) {
        if (pathData == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        int start = 0;
        int end;
        // end starts at 1, so the opening command character is never taken as a split point. After
        // each piece, start moves to the letter that ended it, and end++ steps past that letter
        // before the next search.
        for (end = 1; end < pathData.length(); end++) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents.
            for (; end < pathData.length(); end++) {
                char charAt = pathData.charAt(end);
                // (c-'Z')*(c-'A') <= 0 holds exactly for 'A' to 'Z', and the second product does
                // the same for lowercase.
                if ((((charAt - 'Z') * (charAt - 'A')) <= 0 || ((charAt - 'z') * (charAt - 'a')) <= 0) && charAt != 'e' && charAt != 'E') {
                    break;
                }
            }
            String segment = pathData.substring(start, end).trim();
            if (segment.length() > 0) {
                float[] params;
                // z and Z pieces get an empty parameter array and their text is not parsed.
                if (segment.charAt(0) == 'z' || segment.charAt(0) == 'Z') {
                    params = new float[0];
                } else {
                    try {
                        int length = segment.length();
                        // Sized to the segment length as an upper bound, since each number takes
                        // at least one character.
                        float[] values = new float[length];
                        int length2 = segment.length();
                        int count = 0;
                        // Starts at 1 to skip the command letter.
                        int numberStart = 1;
                        while (numberStart < length2) {
                            boolean prevExponent = false;
                            boolean seenDot = false;
                            boolean endOfNumber = false;
                            boolean startsNext = false;
                            int numberEnd;
                            // Scans one number. A space or comma ends it and is skipped, while a
                            // non-leading '-' or a second '.' ends it but stays as the first
                            // character of the next number. For "L1.5.5-2" the numbers are 1.5, .5
                            // and -2; in "1e-3" the '-' follows e and stays in the number.
                            for (numberEnd = numberStart; numberEnd < segment.length(); numberEnd++) {
                                char charAt2 = segment.charAt(numberEnd);
                                if (charAt2 == ' ') {
                                    prevExponent = false;
                                    endOfNumber = true;
                                } else if (charAt2 == 'E' || charAt2 == 'e') {
                                    prevExponent = true;
                                } else if (charAt2 == ',') {
                                    prevExponent = false;
                                    endOfNumber = true;
                                } else if (charAt2 == '-') {
                                    // A minus sign not after an exponent starts the next number.
                                    if (numberEnd != numberStart && !prevExponent) {
                                        endOfNumber = true;
                                        startsNext = true;
                                    }
                                    prevExponent = false;
                                } else if (charAt2 == '.') {
                                    // A second dot starts the next number.
                                    if (!seenDot) {
                                        seenDot = true;
                                    } else {
                                        endOfNumber = true;
                                        startsNext = true;
                                    }
                                    prevExponent = false;
                                } else {
                                    prevExponent = false;
                                }
                                if (endOfNumber) {
                                    break;
                                }
                            }
                            // Empty stretches, such as the gap in "L1,,2", add nothing.
                            if (numberStart < numberEnd) {
                                values[count] = Float.parseFloat(segment.substring(numberStart, numberEnd));
                                count++;
                            }
                            if (startsNext) {
                                numberStart = numberEnd;
                            } else {
                                numberStart = numberEnd + 1;
                            }
                        }
                        if (count < 0) {
                            throw new IllegalArgumentException();
                        }
                        if (length < 0) {
                            throw new ArrayIndexOutOfBoundsException();
                        }
                        // Copies only the count numbers found into an exactly sized array, so
                        // params.length equals the parameter count.
                        int min = Math.min(count, length);
                        float[] trimmed = new float[count];
                        System.arraycopy(values, 0, trimmed, 0, min);
                        params = trimmed;
                    } catch (NumberFormatException e2) {
                        // A malformed number surfaces as a RuntimeException naming the segment,
                        // with the NumberFormatException as its cause.
                        throw new RuntimeException(ValueHelper.joinThree("error in parsing \"", segment, "\""), e2);
                    }
                }
                char type = segment.charAt(0);
                PathDataNode node = new PathDataNode();
                node.type = type;
                node.params = params;
                arrayList.add(node);
            }
            start = end;
        }
        // Handles a final one-character command the loop never reached, such as the Z in "M0 0Z"
        // or a lone "Z". An empty string yields an empty array because start is not below length
        // 0.
        if (end - start == 1 && start < pathData.length()) {
            float[] emptyParams = new float[0];
            char type = pathData.charAt(start);
            PathDataNode node = new PathDataNode();
            node.type = type;
            node.params = emptyParams;
            arrayList.add(node);
        }
        return (PathDataNode[]) arrayList.toArray(new PathDataNode[arrayList.size()]);
    }

    /**
     * Walks from the fragment up through its parents, returning the first NavHostFragment found,
     * either as the fragment itself or as its parent manager's primary navigation fragment. The
     * view-based lookup is tried only when the chain runs out.
     */
    public static final NavController findNavController(Fragment fragment) {
        Fragment current = fragment;
        while (true) {
            if (current != null) {
                if (current instanceof NavHostFragment) {
                    return ((NavHostFragment) current).getNavController();
                }
                Fragment primary = current.getParentFragmentManager().getPrimaryNavigationFragment();
                if (primary instanceof NavHostFragment) {
                    return ((NavHostFragment) primary).getNavController();
                }
                current = current.getParentFragment();
            } else {
                // Falls back to the fragment's own view, then to a DialogFragment's dialog window decor view;
                // with neither it throws IllegalStateException.
                View view = fragment.getView();
                if (view != null) {
                    return Navigation.findNavController(view);
                }
                View decorView = null;
                DialogFragment dialogFragment = fragment instanceof DialogFragment ? (DialogFragment) fragment : null;
                if (dialogFragment != null) {
                    Dialog dialog = dialogFragment.getDialog();
                    Window window = dialog != null ? dialog.getWindow() : null;
                    if (window != null) {
                        decorView = window.getDecorView();
                    }
                }
                if (decorView == null) {
                    throw new IllegalStateException("Fragment " + fragment + " does not have a NavController set");
                }
                return Navigation.findNavController(decorView);
            }
        }
    }

    public static ViewModelProvider.Factory createMakeupViewModel(ComponentActivity activity, ViewModelProvider.Factory store) {
        // Hilt's activity factory: the view model keys and component builder come from the
        // activity's entry point, with store as the delegate.
        return DefaultViewModelFactories.getActivityFactory(activity, store);
    }

    public static ViewModelProvider.Factory createMakeupViewModelFromFragment(Fragment fragment, ViewModelProvider.Factory store) {
        // Builds the same factory as createMakeupViewModel, reaching the parts through the
        // fragment's activity.
        return DefaultViewModelFactories.getFragmentFactory(fragment, store);
    }
}
