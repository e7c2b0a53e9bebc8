package com.quavenor.core.features.marginal

import io.reactivex.Flowable
import kotlinx.coroutines.flow.StateFlow

/**
 * Which margin trading interface the user gets: none, the plain one, or cross or isolated margin
 * (selectable when the user may switch between them).
 */
interface MarginTradingUi {
    val state: Flowable<MarginState>

    fun currentState(): MarginState

    fun observeState(): StateFlow<MarginState>

    fun selectCross()

    fun selectIsolated()

    sealed class MarginState {
        /** Margin trading is off for the user. */
        object Unavailable : MarginState()

        /** Margin trading without the cross/isolated choice. */
        object NoMode : MarginState()

        data class Cross(val isSelectable: Boolean) : MarginState()

        data class Isolated(val isSelectable: Boolean) : MarginState()
    }
}
