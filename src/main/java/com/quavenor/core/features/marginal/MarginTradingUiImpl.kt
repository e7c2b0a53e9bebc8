package com.quavenor.core.features.marginal

import com.quavenor.core.features.marginal.MarginTradingUi.MarginState
import io.reactivex.Flowable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.asFlowable

/**
 * The app's margin trading interface: margin trading without the cross/isolated choice until the
 * user picks one of them; after that the picked mode, which the user may switch.
 */
class MarginTradingUiImpl : MarginTradingUi {

    private val current = MutableStateFlow<MarginState>(MarginState.NoMode)

    override val state: Flowable<MarginState>
        get() = current.asFlowable()

    override fun currentState(): MarginState = current.value

    override fun observeState(): StateFlow<MarginState> = current

    override fun selectCross() {
        current.value = MarginState.Cross(isSelectable = true)
    }

    override fun selectIsolated() {
        current.value = MarginState.Isolated(isSelectable = true)
    }
}
