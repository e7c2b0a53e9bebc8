package com.quavenor.portfolio.details.lightforex

import com.quavenor.tpsl.api.Tpsl
import com.quavenor.widgets_compose.LoadState
import java.math.BigDecimal
import kotlinx.coroutines.flow.MutableSharedFlow

/** The details screen's top bar: the asset's name and the deal's kind. */
data class TopBarData(val title: String, val subtitle: String)

/** What the details screen's TP/SL and pending-price editor asks of its view model. */
interface LightForexDetailsActions {
    /** Each save's progress and outcome. */
    fun getEvents(): MutableSharedFlow<LoadState<Tpsl?>>

    /** Saves the deal's [tpsl] (an order also gets its new [amount] and [price]). */
    fun save(amount: BigDecimal, price: BigDecimal, tpsl: Tpsl?)
}
