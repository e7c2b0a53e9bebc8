package com.quavenor.tpsl.isolated.keeppositionopen

import com.quavenor.tpsl.analytics.KpoTpslChangeSource
import com.quavenor.tpsl.api.TpslParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import levels.StopLossState

/**
 * The "keep position open" switch of the isolated TP/SL editor: whether it is on, usable and
 * shown, and the stop-out level it shows as text.
 */
interface KeepPositionOpenState {
    fun isChecked(): StateFlow<Boolean>
    fun isEnabled(): StateFlow<Boolean>
    fun isVisible(): StateFlow<Boolean>

    /** The stop-out level, as text. */
    fun getAmountText(): StateFlow<String>

    /** Follows the deal of [params] and its stop loss [state] in [coroutineScope]. */
    fun setup(params: TpslParams, state: StopLossState, coroutineScope: CoroutineScope)

    fun onCheckedChanged(checked: Boolean, source: KpoTpslChangeSource)

    /** The same as [setup]. */
    fun bind(params: TpslParams, state: StopLossState, coroutineScope: CoroutineScope) =
        setup(params, state, coroutineScope)
}
