/*
 * Watches for the margin-trading feature becoming enabled, then checks whether either balance of
 * the balance pair has open positions or orders. If the popup flag is off when observe runs, the
 * stream is empty and no feature changes are followed. Each enabling leads to one balance-pair
 * read and four portfolio requests, combined into a pair of (any positions, any orders).
 */
package com.quavenor.dialogs.disablemargin

import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.portfolio.PortfolioRequests
import io.reactivex.internal.operators.flowable.FlowableEmpty
import jb.AnimationConfig
import io.reactivex.Flowable
import io.reactivex.Single

object DisableMarginHelper {

    @JvmStatic
    fun observe(): Flowable<*> =
        if (CoreServices.getFeatures().isEnabled("show-disable-margin-trading-popup")) {
            // Emits only on each switch to enabled.
            CoreServices.getFeatures().observeFeature("margin-trading")
                .map { it.isEnabled }
                .distinctUntilChanged()
                .filter { it }
                .switchMapSingle { Single.just(it) }
                .filter { it }
                .switchMapSingle {
                    AnimationConfig.Provider.get().update()
                    // Uses only the first balance pair emitted; the zip fails if any of the four
                    // requests fails.
                    BalanceMediator.instance.delegate.observeBalancePair()
                        .firstOrError()
                        .flatMap { (firstBalance, secondBalance) ->
                            val api = PortfolioRequests.instance.api
                            // pair of (positions on either balance, orders on either balance)
                            Single.zip(
                                api.hasPositions(firstBalance.balance.getId()),
                                api.hasPositions(secondBalance.balance.getId()),
                                api.hasOrders(firstBalance.balance.getId()),
                                api.hasOrders(secondBalance.balance.getId())
                            ) { positionsOnFirst: Boolean, positionsOnSecond: Boolean,
                                ordersOnFirst: Boolean, ordersOnSecond: Boolean ->
                                Pair(positionsOnFirst || positionsOnSecond, ordersOnFirst || ordersOnSecond)
                            }
                        }
                }
        } else {
            FlowableEmpty.INSTANCE
        }
}
