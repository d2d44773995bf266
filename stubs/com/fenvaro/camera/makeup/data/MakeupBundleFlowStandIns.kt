// Stand-ins for the makeup bundle repository and the flow steps of TypedHolder.loadMakeupBundles,
// which nothing in the app calls.
package com.fenvaro.camera.makeup.data

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class MakeupRef {
    @JvmField
    var dao: Any? = null

    @JvmField
    val source = Source()

    class Source {
        fun observe(): Flow<Any?> = flowOf(null)
    }
}

/** Passes each row list on unchanged. */
class CombBundleMapStep(continuation: Continuation<*>?) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? = value
}

/** Passes each mapped list on unchanged. */
class CombBundleLoadStep(@JvmField val repository: MakeupRef, continuation: Continuation<*>?) : suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? = value
}

/** Keeps the loaded bundles. */
class CombBundleCombineStep(continuation: Continuation<*>?) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(loaded: Any?, other: Any?): Any? = loaded
}
