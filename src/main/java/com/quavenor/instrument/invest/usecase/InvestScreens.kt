package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.ui.fragment.IQFragment

/** The screens the invest buy opens: the order's or the position's error, and the purchase success. */
interface InvestScreens {
    /** The order could not be placed; [cause] is the failure's cause, which may be null. */
    fun orderError(cause: Throwable?): (IQFragment) -> Unit

    /** The order went out but no position came within the wait. */
    fun positionError(): (IQFragment) -> Unit

    /** The position of [orderInfo] opened while the user looked at another asset. */
    fun purchaseSuccess(orderInfo: OrderInfo): (IQFragment) -> Unit
}
