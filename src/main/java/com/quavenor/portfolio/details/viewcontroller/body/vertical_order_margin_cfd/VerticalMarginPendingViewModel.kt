/*
 * Publishes one asset's right currency, upper-cased, as LiveData taken from the asset manager's
 * stream for the given instrument type, and forwards every UpdateOrderUseCase call to the injected
 * use case by delegation.
 */
package com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd

import unnamed.AnalyticsTracker
import androidx.lifecycle.LiveData
import assets.AssetManager
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.rx.toLiveData
import io.reactivex.Flowable
import viewmodel.BaseViewModel

class VerticalMarginPendingViewModel(
    assetId: Int,
    instrumentType: InstrumentType,
    assetManager: AssetManager,
    updateOrderUseCase: UpdateOrderUseCase,
    val analytics: AnalyticsTracker
) : BaseViewModel(), UpdateOrderUseCase by updateOrderUseCase {

    /**
     * Each emitted asset map is looked up by assetId, so while the asset is absent the LiveData
     * simply keeps its last value.
     */
    val currency: LiveData<String> = assetManager
        .observeAssets(instrumentType)
        .flatMap { assets ->
            // Emits the asset's right currency in upper case, nothing while the asset or its currency is missing
            val currencyRight = assets[assetId]?.currencyRight?.uppercase()
            if (currencyRight != null) Flowable.just(currencyRight) else Flowable.empty()
        }
        .toLiveData()
}
