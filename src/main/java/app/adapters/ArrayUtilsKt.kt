/*
 * Array helpers built on java.util.Arrays and System.arraycopy for range copying, slicing,
 * filling, searching, list conversion and deep equality. The three copy functions share one
 * contract: the half-open source range [startIndex, endIndex) is written starting at
 * destinationOffset. copyInto forwards to copyObjectsInto with offset 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.adapters

import kotlin.collections.EmptyList
import kotlin.collections.copyOfRangeToIndexCheck
import app.uri.QueryUri
import java.util.Arrays

/**
 * Копирует элементы из исходного массива в начало целевого.
 * @param source исходный массив.
 * @param destination целевой массив.
 * @param startIndex индекс начала копирования в исходном массиве.
 * @param endIndex индекс конца копирования в исходном массиве (исключительно).
 * @throws IndexOutOfBoundsException если диапазон выходит за границы массивов.
 */
fun copyInto(source: Array<Any?>, destination: Array<Any?>, startIndex: Int = 0, endIndex: Int = source.size) {
    // Offset 0 is the second argument, so source[startIndex, endIndex) lands at the start of
    // destination; startIndex 2 and endIndex 5 fill destination[0..2].
    copyObjectsInto(source, 0, destination, startIndex, endIndex)
}

/**
 * Извлекает секцию массива.
 * @param bytes исходный массив.
 * @param startIndex начальный индекс (включительно).
 * @param endIndex конечный индекс (исключительно).
 * @throws IndexOutOfBoundsException если startIndex или endIndex выходят за границы.
 */
fun sliceBytes(bytes: ByteArray, startIndex: Int, endIndex: Int): ByteArray {
    // Arrays.copyOfRange accepts an end past bytes.size and pads with zeros, so this check makes
    // such a range throw; a start above the end still fails inside copyOfRange.
    copyOfRangeToIndexCheck(endIndex, bytes.size)
    return Arrays.copyOfRange(bytes, startIndex, endIndex)
}

fun sliceObjects(objects: Array<Any?>, startIndex: Int, endIndex: Int): Array<Any?> {
    // Same check as in sliceBytes; here it stops null padding.
    copyOfRangeToIndexCheck(endIndex, objects.size)
    return Arrays.copyOfRange(objects, startIndex, endIndex)
}

fun fillRange(array: Array<Any?>, value: QueryUri, startIndex: Int, endIndex: Int) {
    // Stores the same reference in every slot; Arrays.fill throws when startIndex > endIndex or
    // the range leaves the array.
    Arrays.fill(array, startIndex, endIndex, value)
}

fun fill(array: Array<Any?>, value: QueryUri) {
    fillRange(array, value, 0, array.size)
}

/**
 * Non-null elements keep their array order; an empty or all-null array gives an empty list.
 */
fun filterNotNull(array: Array<Any?>): ArrayList<Any> {
    val result = ArrayList<Any>()
    for (element in array) {
        if (element != null) {
            result.add(element)
        }
    }
    return result
}

fun indexOf(element: Any?, array: Array<Any?>): Int {
    var i = 0
    // Null gets its own scan, and other elements are compared with equals; indexOf("b",
    // arrayOf("a", "b", "b")) returns 1, the first match, and a miss returns -1.
    if (element == null) {
        for (index in array.indices) {
            if (array[index] == null) {
                return index
            }
        }
        return -1
    }
    while (i <= array.size - 1) {
        if (element == array[i]) {
            return i
        }
        i++
    }
    return -1
}

fun toList(objects: Array<Any?>): List<Any?> {
    // Larger arrays are copied into a new ArrayList, so later writes to objects do not show in the
    // result.
    return when (objects.size) {
        0 -> EmptyList
        1 -> listOf(objects[0])
        else -> ArrayList(objects.asList())
    }
}

fun asList(objects: Array<Any?>): List<Any?> {
    // Unlike toList, this returns a fixed-size view backed by objects, so writes through either
    // one show in the other.
    return objects.asList()
}

fun contains(value: Int, array: IntArray): Boolean {
    // indexOf gives -1 when value is absent, so any index >= 0 means present.
    return array.indexOf(value) >= 0
}

fun contains(array: LongArray, value: Long): Boolean {
    return array.indexOf(value) >= 0
}

fun copyBytesInto(destinationOffset: Int, startIndex: Int, endIndex: Int, source: ByteArray, destination: ByteArray) {
    // Copies endIndex - startIndex elements, correctly even when source and destination overlap.
    // It throws IndexOutOfBoundsException for a negative length or a range outside either array.
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
}

fun copyIntsInto(destinationOffset: Int, startIndex: Int, source: IntArray, destination: IntArray, endIndex: Int) {
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
}

fun copyObjectsInto(source: Array<Any?>, destinationOffset: Int, destination: Array<Any?>, startIndex: Int, endIndex: Int) {
    System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex)
}

@OptIn(ExperimentalUnsignedTypes::class)
fun contentDeepEquals(lhs: Array<Any?>?, rhs: Array<Any?>?): Boolean {
    if (lhs === rhs) return true
    if (lhs == null || rhs == null) return false
    if (lhs.size != rhs.size) return false
    for (i in lhs.indices) {
        // Elements holding the same reference are skipped. Nested object arrays recurse, primitive
        // and unsigned arrays are compared element by element, and anything else uses equals.
        if (lhs[i] !== rhs[i]) {
            val v1 = lhs[i]
            val v2 = rhs[i]
            if (v1 == null || v2 == null) return false
            if (v1 is Array<*> && v2 is Array<*>) {
                if (!contentDeepEquals(v1 as Array<Any?>, v2 as Array<Any?>)) return false
                continue
            }
            if (v1 is ByteArray && v2 is ByteArray) {
                if (!Arrays.equals(v1 as ByteArray, v2 as ByteArray)) return false
                continue
            }
            if (v1 is ShortArray && v2 is ShortArray) {
                if (!Arrays.equals(v1 as ShortArray, v2 as ShortArray)) return false
                continue
            }
            if (v1 is IntArray && v2 is IntArray) {
                if (!Arrays.equals(v1 as IntArray, v2 as IntArray)) return false
                continue
            }
            if (v1 is LongArray && v2 is LongArray) {
                if (!Arrays.equals(v1 as LongArray, v2 as LongArray)) return false
                continue
            }
            if (v1 is FloatArray && v2 is FloatArray) {
                // Float and double arrays compare bit patterns, so NaN equals NaN but 0.0 differs
                // from -0.0.
                if (!Arrays.equals(v1 as FloatArray, v2 as FloatArray)) return false
                continue
            }
            if (v1 is DoubleArray && v2 is DoubleArray) {
                if (!Arrays.equals(v1 as DoubleArray, v2 as DoubleArray)) return false
                continue
            }
            if (v1 is CharArray && v2 is CharArray) {
                if (!Arrays.equals(v1 as CharArray, v2 as CharArray)) return false
                continue
            }
            if (v1 is BooleanArray && v2 is BooleanArray) {
                if (!Arrays.equals(v1 as BooleanArray, v2 as BooleanArray)) return false
                continue
            }
            if (v1 is UByteArray && v2 is UByteArray) {
                if (!v1.contentEquals(v2)) return false
                continue
            }
            if (v1 is UShortArray && v2 is UShortArray) {
                if (!v1.contentEquals(v2)) return false
                continue
            }
            if (v1 is UIntArray && v2 is UIntArray) {
                if (!v1.contentEquals(v2)) return false
                continue
            }
            if (v1 is ULongArray && v2 is ULongArray) {
                if (!v1.contentEquals(v2)) return false
                continue
            }
            // Also reached for two arrays of different kinds, such as an IntArray and a LongArray;
            // equals is then reference identity and yields false.
            if (v1 != v2) return false
        }
    }
    return true
}
