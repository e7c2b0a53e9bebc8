/*
 * Serves user price alerts. Single-alert reads, creates and updates go straight to AlertRequests,
 * while alert lists and trigger history are exposed as streams through two MemoizingCache
 * instances keyed by AssetAlertType. Create and update first widen the instrument type with
 * toTypes before sending the request. Live triggers are tied to the signed-in account: each time
 * the user id from AuthManager changes, switchMap drops the previous trigger stream and subscribes
 * to a new one for the same alert type.
 */
package com.quavenor.alerts.data

import com.quavenor.core.data.model.InstrumentType

import com.quavenor.core.microservices.useralerts.response.AssetAlert

import com.quavenor.core.microservices.useralerts.response.AssetAlertTrigger

import com.quavenor.core.microservices.useralerts.response.AssetAlertType

import com.quavenor.core.manager.AuthManager

import ei.MemoizingCache



import io.reactivex.Flowable
import io.reactivex.Single
import mh.AlertRequests

import r7.AlertsRepository

class AlertsRepositoryImpl constructor(
    val requests: AlertRequests,
    val authManager: AuthManager
) : AlertsRepository {

    /**
     * Cache alerts by [AssetAlertType].
     */
    val alertsCache = MemoizingCache<AssetAlertType, List<AssetAlert>, List<AssetAlert>> { type ->
        requests.getAlerts(type)
    }

    /**
     * Filled per alert type through getTriggerHistory and read by triggersStream, whereas triggers
     * bypasses this cache and queries live triggers instead.
     */
    val triggersCache = MemoizingCache<AssetAlertType, List<AssetAlertTrigger>, List<AssetAlertTrigger>> { type ->
        requests.getTriggerHistory(type)
    }

    override fun getAlert(id: Long): Single<AssetAlert> {
        return requests
            .getAlert(id)
    }

    override fun createAlert(
        assetId: Int,
        instrumentType: InstrumentType,
        type: AssetAlertType,
        price: Double?,
        activations: Int
    ): Single<AssetAlert> {
        return requests
            .createAlert(
                assetId = assetId,
                instrumentType = instrumentType.toTypes(type),
                type = type,
                value = price,
                activations = activations
            )
    }

    override fun alertsStream(type: AssetAlertType): Flowable<List<AssetAlert>> {
        // The loaded list is filtered again by type, so any entry whose type differs from the
        // requested key is dropped from the emitted list.
        return alertsCache.get(type).map { alerts -> alerts.filter { it.type == type } }
    }

    override fun triggersStream(type: AssetAlertType): Flowable<List<AssetAlertTrigger>> {
        return triggersCache.get(type).map { alerts -> alerts.filter { it.type == type } }
    }

    override fun updateAlert(
        id: Long,
        assetId: Int,
        instrumentType: InstrumentType,
        type: AssetAlertType,
        price: Double?,
        activations: Int
    ): Single<AssetAlert> {
        return requests
            .updateAlert(
                id = id,
                assetId = assetId,
                instrumentType = instrumentType.toTypes(type),
                type = type,
                value = price,
                activations = activations
            )
    }

    override fun triggers(type: AssetAlertType): Flowable<AssetAlertTrigger> {
        return observeAccount().switchMap { requests.getTriggers(type) }
    }

    fun observeAccount(): Flowable<Long> {
        // Mapping to userId and applying distinctUntilChanged means repeated account emissions for
        // the same user do not restart the trigger stream in triggers.
        return authManager.getAccount().map { it.userId }.distinctUntilChanged()
    }

    companion object {
        // Market-open alerts for turbo or binary options cover both instrument types.
        fun InstrumentType.toTypes(alertType: AssetAlertType): List<InstrumentType> {
            // Example: TURBO_INSTRUMENT with MARKET_OPEN yields [TURBO_INSTRUMENT,
            // BINARY_INSTRUMENT], while TURBO_INSTRUMENT with any other alert type yields only
            // [TURBO_INSTRUMENT].
            return if (alertType == AssetAlertType.MARKET_OPEN &&
                this in arrayOf(InstrumentType.TURBO_INSTRUMENT, InstrumentType.BINARY_INSTRUMENT)
            ) {
                listOf(
                    InstrumentType.TURBO_INSTRUMENT,
                    InstrumentType.BINARY_INSTRUMENT
                )
            } else {
                listOf(this)
            }
        }
    }
}
