// Stand-ins for the makeup data source and its flow block, reached only from the kind 3
// constructor of app.adapter.MultiAdapter, which nothing in the app calls.
package com.fenvaro.camera.makeup.data

import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

class MakeupDataSource

/** Emits nothing. */
class MakeupFlowBlock(@JvmField val dataSource: MakeupDataSource, continuation: Continuation<*>?) :
    suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {}
}
