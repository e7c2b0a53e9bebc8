package com.quavenor.usecases

import chartwindow.ChartWindowProvider
import com.quavenor.PendingPrice

/** Shows a chosen pending price on the trade room's chart as the limit order's level. */
class LimitOrderChartUseCase {
    operator fun invoke(price: PendingPrice) {
        price.value?.let { ChartWindowProvider.instance.tabSetLimitOrderValue(it, price.isCall) }
    }
}
