package com.quavenor.tpsl

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.Flowable

/** How a TP/SL screen reaches the shared TP/SL input and the keyboards that edit it. */
interface TpslNavigation {
    /** Switches the shared input on or off; gives the take-profit and stop-loss values, in that order. */
    fun enableInput(enabled: Boolean): Pair<Flowable<Double?>, Flowable<Double?>>

    /** Opening the price keyboard for [asset] at [value], done once the host fragment is given. */
    fun openPriceKeyboard(asset: MarginAsset, value: Double): (IQFragment) -> Unit

    /** Opening the quantity keyboard for [asset] at [initValue], done once the host fragment is given. */
    fun openQuantityKeyboard(asset: MarginAsset, initValue: Double): (IQFragment) -> Unit
}
