/*
 * Holds the quantity block's state as four LiveData streams fed by two Rx subscriptions started in
 * init. The asset Maybe sets the symbol and the first quantity, and the selected-balance stream
 * refreshes the available-margin text. updateQuantity is the only writer of the quantity and its
 * text, so the asset's minimum applies both to the user's values and to the starting one. Both
 * subscriptions sit in one CompositeDisposable that onCleared disposes.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.AmountFormatter
import com.quavenor.margin.calculations.MarginCalculations
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal

/**
 * The vertical confirmation's quantity block: the deal's quantity (the asset's minimum at first, never below
 * it), its text in the asset's quantity format, the asset's symbol, and the margin the selected balance has
 * available.
 */
class QuantityViewModel(
    val assetId: Int,
    val instrumentType: InstrumentType,
    asset: Maybe<Asset>,
    val marginCalculations: MarginCalculations,
    balances: BalanceMediator
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Null until the asset Maybe succeeds; updateQuantity reads it to decide whether a minimum and
     * a formatted text can be computed.
     */
    private var asset: Asset? = null

    private val quantity = MutableLiveData<Double>()
    val quantityData: LiveData<Double> get() = quantity

    private val quantityText = MutableLiveData<String>()
    val quantityTextData: LiveData<String> get() = quantityText

    private val symbol = MutableLiveData<String>()
    val symbolData: LiveData<String> get() = symbol

    private val availableMargin = MutableLiveData<String>()
    val availableMarginData: LiveData<String> get() = availableMargin

    init {
        asset.subscribeBy(onError = {}) { found ->
            this.asset = found
            symbol.postValue(found.currencyLeft)
            // A quantity set before the asset arrived is kept, now raised to the minimum and given
            // its text; without one the quantity starts at the minimum.
            updateQuantity(quantity.value ?: marginCalculations.getMinimumQuantity(found))
        }.also { disposables.add(it) }
        // The amount is read from balances at each emission, not from data; data only supplies the
        // currency and its minor units.
        balances.observeSelectedBalance().subscribeBy(onError = {}) { data ->
            availableMargin.postValue(
                AmountFormatter.formatMoney(
                    BigDecimal.valueOf(balances.getSelectedBalanceAmount()),
                    data.currency,
                    false,
                    data.currency.minorUnits
                )
            )
        }.also { disposables.add(it) }
    }

    /** Sets the quantity, raised to the asset's minimum once the asset is known. */
    fun updateQuantity(value: Double) {
        val found = asset
        // Before the asset is known the floor is 0.0, so only negative values change. With a
        // minimum of 1.0, 0.5 becomes 1.0 and 3.0 stays 3.0.
        val minimum = found?.let { marginCalculations.getMinimumQuantity(it) } ?: 0.0
        val next = maxOf(value, minimum)
        quantity.postValue(next)
        if (found != null) quantityText.postValue(marginCalculations.formatQuantity(found, BigDecimal.valueOf(next)))
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
