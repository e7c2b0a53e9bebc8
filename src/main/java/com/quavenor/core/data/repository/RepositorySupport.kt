package com.quavenor.core.data.repository

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.microservices.trading.response.asset.Asset

/** The trading service of a margin instrument type: [TradingMicroService.getMs]. */
internal fun TradingMicroService.Companion.fromInstrumentType(instrumentType: InstrumentType): TradingMicroService =
    getMs(instrumentType)

internal val TradingMicroService.serviceName: String
    get() = serviceName()

/** The currency the asset's prices are quoted in: the right-hand one of its pair. */
internal val Asset.currency: String
    get() = currencyRight

/**
 * The instrument list of [assetId] (every asset when null). The service's list request takes no
 * user group; [userGroupId] scopes only the updates that follow it.
 */
internal fun com.quavenor.core.microservices.trading.MarginalInstrumentRequests.getInstrumentsList(
    assetId: Int?,
    instrumentType: InstrumentType,
    @Suppress("UNUSED_PARAMETER") userGroupId: Long,
): io.reactivex.Single<List<com.quavenor.core.microservices.marginengine.response.MarginInstrumentData>> =
    getInstruments(assetId, instrumentType)
