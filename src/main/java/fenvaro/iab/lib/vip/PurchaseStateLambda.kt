package fenvaro.iab.lib.vip

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import states.ApiState

// For every incoming value, re-emits the manager's VIP state flow
internal fun PurchaseStateLambda(manager: VipManager): suspend FlowCollector<ApiState>.(Int) -> Unit {
    // The incoming value is ignored; each one starts a fresh collection of the VIP state.
    return { _ ->
        emitAll(flow(VipStateCollector(manager)::collect))
    }
}
