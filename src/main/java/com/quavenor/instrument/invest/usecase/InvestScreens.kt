package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.ui.fragment.IQFragment

/** The screens the invest buy and sell open: the order's or the position's error, the purchase success, the sell's limits. */
interface InvestScreens {
    /** The order could not be placed; [cause] is the failure's cause, which may be null. */
    fun orderError(cause: Throwable?): (IQFragment) -> Unit

    /** The order went out but no position came within the wait. */
    fun positionError(): (IQFragment) -> Unit

    /** The position of [orderInfo] opened while the user looked at another asset. */
    fun purchaseSuccess(orderInfo: OrderInfo): (IQFragment) -> Unit

    /** A sell of fewer shares than [minQuantity]. */
    fun belowMinimum(minQuantity: Double): (IQFragment) -> Unit

    /** A sell of more shares than are held. */
    fun aboveMaximum(): (IQFragment) -> Unit
}
