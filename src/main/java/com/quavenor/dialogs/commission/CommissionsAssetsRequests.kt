package com.quavenor.dialogs.commission

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.portfolio.response.OrderKind
import io.reactivex.Single
import requests.PortfolioRequests

/**
 * The asset ids of one balance's open positions and of its pending orders of one instrument type,
 * for the commission dialogs ([CommissionsAssetIdsMapper]); one id per position or order, in the
 * server's order.
 */
internal object CommissionsAssetsRequests {

    fun getPositionsAssetsIds(instrumentType: InstrumentType, balanceId: Long?): Single<List<Int>> =
        PortfolioRequests.getPositions(listOf(instrumentType), balanceId, 0)
            .map { response -> response.positions.map { it.assetId } }

    fun getOrdersAssetsIds(instrumentType: InstrumentType, balanceId: Long?): Single<List<Int>> =
        PortfolioRequests.getOrders(listOf(instrumentType), balanceId, OrderKind.DEFERRED).map(OrderEventIdsMapper)
}
