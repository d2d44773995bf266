/*
 * Static helpers for Java callers. They cover string and StringBuilder concatenation in fixed
 * argument orders, small integer sums, SDK request building and API calls from key-value pairs,
 * reading a binder interface from a Parcel, and ClassCastException builders. Every function is
 * @JvmStatic, so Java calls them as plain static methods on ValueHelper. String concatenation
 * turns a null argument into the text "null": concatTwo("a", null) returns "anull".
 */
package app.dispatch2

import android.os.Parcel
import com.aliyun.fileform.models.FileField
import com.aliyun.openapiutil.Client
import com.aliyun.openplatform20191219.models.AuthorizeFileUploadResponse
import com.aliyun.oss.models.PostObjectRequest
import com.aliyun.ossutil.models.RuntimeOptions
import com.aliyun.tea.TeaConverter
import com.aliyun.tea.TeaPair
import com.aliyun.teaopenapi.models.OpenApiRequest
import com.aliyun.teaopenapi.models.Params
import androidx.media3.common.Format
import com.bumptech.glide.util.Util
import com.google.common.collect.ImmutableList
import ipc.RemoteService
import ipc.RemoteServiceStub
import kotlin.jvm.internal.Intrinsics
import text.StyledText

object ValueHelper {
    /**
     * This is plain Int arithmetic that wraps on overflow. For example, 5 + 3 - 2 - 1 gives 5.
     */
    @JvmStatic
    fun addSubtract(a: Int, b: Int, c: Int, d: Int): Int = a + b - c - d

    @JvmStatic
    fun concatTwo(a: String?, b: String?): String = a + b

    @JvmStatic
    fun joinThree(a: String, b: String?, c: String?): String = "$a$b$c"

    @JvmStatic
    fun concatThree(a: String?, b: String?, c: String?): String = a + b + c

    /**
     * positionX times right is subtracted from left, and the difference is scaled by
     * viewportWidth. For example, (1 - 0.5 * 0.4) * 100 gives 80.
     */
    @JvmStatic
    fun computeScaledDelta(positionX: Float, right: Float, left: Float, viewportWidth: Float): Float =
        (left - positionX * right) * viewportWidth

    @JvmStatic
    fun sumFour(a: Int, b: Int, c: Int, d: Int): Int = a + b + c + d

    /**
     * extra is added after mixing, so it never feeds into the hash.
     */
    @JvmStatic
    fun mixWithOffset(base: Int, source: Int, layerIndex: Int, offset: Int, extra: Int): Int =
        Util.hashCode(base + source + layerIndex, offset) + extra

    @JvmStatic
    fun combineThree(base: StyledText, first: StyledText, second: StyledText): StyledText =
        base.copy().append(first).append(second)

    /**
     * Client.convert fills a new RuntimeOptions from options, and that object is returned. The
     * FileField and the two PostObjectRequest objects built first are not kept.
     */
    @JvmStatic
    fun convertRuntimeOptions(options: com.aliyun.teautil.models.RuntimeOptions?): RuntimeOptions {
        FileField()
        PostObjectRequest.PostObjectRequestHeader()
        PostObjectRequest()
        val ossOptions = RuntimeOptions()
        Client.convert(options, ossOptions)
        return ossOptions
    }

    /**
     * The AuthorizeFileUploadResponse is created and dropped, and only the pair is returned.
     */
    @JvmStatic
    fun newTeaPair(key: String?, value: String?): TeaPair {
        AuthorizeFileUploadResponse()
        return TeaPair(key, value)
    }

    /**
     * list[index] and its class are read first, so an out-of-range index or a null element throws
     * before anything is built. The ClassCastException has no message and is returned, not thrown.
     */
    @JvmStatic
    fun listCastError(index: Int, list: java.util.ArrayList<*>): ClassCastException {
        list[index]!!.javaClass
        return ClassCastException()
    }

    /**
     * This consumes one element from the iterator, and an exhausted iterator throws
     * NoSuchElementException.
     */
    @JvmStatic
    fun iteratorCastError(iterator: Iterator<*>): ClassCastException {
        iterator.next()!!.javaClass
        return ClassCastException()
    }

    /**
     * The result drops start characters from the front and endTrim from the back. trimSuffix(2, 1,
     * "abcdef") gives "bcd". It throws when start is greater than length minus endTrim.
     */
    @JvmStatic
    fun trimSuffix(endTrim: Int, start: Int, text: String): String = text.substring(start, text.length - endTrim)

    @JvmStatic
    fun buildWithInt(number: Int, prefix: String, suffix: String?): String = "$prefix$number$suffix"

    @JvmStatic
    fun concatPair(first: String, second: String?): String = first + second

    /**
     * The output interleaves the values in the order first, firstNumber, second, secondNumber, so
     * ("a", "b", 1, 2) gives "a1b2".
     */
    @JvmStatic
    fun concatWithInts(first: String, second: String?, firstNumber: Int, secondNumber: Int): String =
        first + firstNumber + second + secondNumber

    @JvmStatic
    fun concatBuffer(boundary: String, enterMessage: String?, message: String?): String =
        boundary + enterMessage + message

    @JvmStatic
    fun concatFour(boundary: String?, atFormat2: String?, atFormat1: String?, enterMessage: String?): String =
        boundary + atFormat2 + atFormat1 + enterMessage

    @JvmStatic
    fun concatFive(
        boundary: String,
        atFormat3: String?,
        atFormat2: String?,
        atFormat1: String?,
        enterMessage: String?
    ): String = boundary + atFormat3 + atFormat2 + atFormat1 + enterMessage

    /**
     * The caller's builder is changed in place, and its full contents are returned as a String.
     */
    @JvmStatic
    fun appendLongAndString(builder: StringBuilder, value: Long, suffix: String?): String =
        builder.append(value).append(suffix).toString()

    /**
     * A null builder is appended as "null", so prefix "x" gives "xnull".
     */
    @JvmStatic
    fun prependToBuilder(builder: java.lang.StringBuilder?, prefix: String): String =
        java.lang.StringBuilder(prefix).append(builder as Any?).toString()

    @JvmStatic
    fun appendThreeStrings(builder: java.lang.StringBuilder, first: String?, second: String?, third: String?): String =
        builder.append(first).append(second).append(third).toString()

    @JvmStatic
    fun newBuilderWithInt(number: Int, prefix: String, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(number).append(suffix)

    @JvmStatic
    fun appendToString(builder: java.lang.StringBuilder, number: Long, suffix: String?): String =
        builder.append(number).append(suffix).toString()

    @JvmStatic
    fun newBuilderWithLong(number: Long, prefix: String, suffix: String?): StringBuilder =
        StringBuilder(prefix).append(number).append(suffix)

    /**
     * The pairs are built into a map, which becomes the request sent by postObject. A new
     * StringBuilder holding label is returned.
     */
    @JvmStatic
    fun uploadPostObject(
        pairs: Array<TeaPair>,
        client: com.aliyun.oss.Client,
        runtimeOptions: RuntimeOptions,
        label: String
    ): StringBuilder {
        val request = PostObjectRequest.build(TeaConverter.buildMap(*pairs))
        client.postObject(request, runtimeOptions)
        return java.lang.StringBuilder(label)
    }

    /**
     * The pairs become a map and then Params. These are passed with the request and options to
     * callApi, whose map is returned. callImageEnhanceApi follows the same steps.
     */
    @JvmStatic
    fun callFacebodyApi(
        pairs: Array<TeaPair>,
        client: com.aliyun.facebody20191230.Client,
        runtime: OpenApiRequest,
        runtimeOptions: com.aliyun.teautil.models.RuntimeOptions
    ): Map<*, *> {
        val params = Params.build(TeaConverter.buildMap(*pairs))
        return client.callApi(params, runtime, runtimeOptions)
    }

    @JvmStatic
    fun callImageEnhanceApi(
        pairs: Array<TeaPair>,
        client: com.aliyun.imageenhan20190930.Client,
        runtime: OpenApiRequest,
        runtimeOptions: com.aliyun.teautil.models.RuntimeOptions
    ): Map<*, *> {
        val map = TeaConverter.buildMap(*pairs)
        val params = Params.build(map)
        return client.callApi(params, runtime, runtimeOptions)
    }

    /**
     * The Parcel is recycled after the binder is read, so the caller must not use it afterwards.
     */
    @JvmStatic
    fun readInterfaceFromParcel(parcel: Parcel): RemoteService {
        val binder = parcel.readStrongBinder()
        val result = RemoteServiceStub.asInterface(binder)
        parcel.recycle()
        return result
    }

    @JvmStatic
    fun emitWrappedValue(emitter: Format.Builder, collector: ImmutableList.Builder<Format>) {
        collector.add(emitter.build())
    }

    /**
     * a and b are joined, with a null b becoming "null", and the result is checked with c as the
     * parameter name. The joined string is never null, so the check never throws.
     */
    @JvmStatic
    fun checkConcatenated(a: String, b: String?, c: String) {
        Intrinsics.checkNotNullParameter(StringBuilder(a).append(b).toString(), c)
    }
}
