/*
 * Opens the purchase success screen only when the observed current asset id differs from the
 * order's asset id. When they are equal, nothing happens.
 */
package com.quavenor.instrument.invest.usecase

import com.quavenor.core.data.model.OrderInfo
import com.quavenor.core.Navigator

class PurchaseSuccessNavigator(
    private val orderInfo: OrderInfo,
    private val navigator: Navigator,
    private val useCase: InvestBuyUseCase
) : Function1<Int?, Unit> {
    override fun invoke(it: Int?) {
        if (orderInfo.assetId != it) {
            navigator.navigate(useCase.screens.purchaseSuccess(orderInfo))
        }
    }
}
