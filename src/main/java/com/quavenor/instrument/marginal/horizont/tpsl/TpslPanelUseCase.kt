package com.quavenor.instrument.marginal.horizont.tpsl

import androidx.annotation.ColorRes
import androidx.lifecycle.LiveData
import com.quavenor.tpsl.hor.TpslData
import io.reactivex.disposables.Disposable

/**
 * The take profit and stop loss row of a new margin deal's confirmation: the chosen levels, what
 * they are worth at the quantity in use, and the TP/SL dialog that sets them.
 */
interface TpslPanelUseCase {

    /** A side's level as the row shows it: its pips or percent [label], its [amount] and its colour. */
    class LimitValues(val label: String, val amount: String, @ColorRes val color: Int)

    /** Both sides of the row; a side that is off is null. */
    class PanelState(val tp: LimitValues?, val sl: LimitValues?)

    /** The row's state, once a quantity is known. */
    val panelState: LiveData<PanelState>

    /** The levels chosen for the deal (a side that is off is null). */
    val tpslData: TpslData

    /** Opens the TP/SL dialog of the new deal; its saved levels become the row's. */
    fun onTpslClick()

    /** Follows the quantity and the chosen levels until the returned subscription is disposed. */
    fun subscribeToPanel(): Disposable

    /** Keeps [subscription] of the row for as long as its holder lives. */
    fun bindTpslPanel(subscription: Disposable)
}
