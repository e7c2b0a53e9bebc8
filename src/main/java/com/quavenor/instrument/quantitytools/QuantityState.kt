package com.quavenor.instrument.quantitytools

import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.util.deallimit.Limits
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * Whether a quantity editor is open for the asset, and the quantities typed in it. A quantity
 * within the limits is stored for the asset's instrument type and published to every stream of
 * that type; one outside them is kept out.
 */
class QuantityState(private val asset: MarginAsset, private val limits: Limits) {

    private val active = BehaviorProcessor.createDefault(false)

    val isActive: Flowable<Boolean> = active.distinctUntilChanged()

    fun setActive(value: Boolean) = active.onNext(value)

    /** @return whether the quantity was taken */
    fun updateQuantity(amount: Double?, asset: MarginAsset = this.asset): Boolean {
        if (amount == null || amount.isNaN() || limits.isOutOfBounds(amount)) return false
        val update = amount to asset.instrumentType
        QuantityStoreWriter(QuantityManager.UserPrefs.getPrefs()).invoke(update)
        QuantityManager.quantityUpdates.onNext(update)
        return true
    }
}
