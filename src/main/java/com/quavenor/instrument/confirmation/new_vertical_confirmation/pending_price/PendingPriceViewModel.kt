package com.quavenor.instrument.confirmation.new_vertical_confirmation.pending_price

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.order.OrderSide
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.subscribeBy
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The vertical confirmation's "when price is" block: a switch that turns the deal into a pending one, and the
 * price it opens at, typed or stepped by the asset's smallest price unit. With [isAlwaysEnabled] the deal is
 * always pending and the switch can't be turned off.
 */
class PendingPriceViewModel(
    val orderSide: OrderSide,
    asset: Maybe<Asset>,
    private val isAlwaysEnabled: Boolean
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /** The price the block starts from; only its first value counts. */
    val initialPrice: BehaviorProcessor<Double> = BehaviorProcessor.create()

    /** What the user types into the price field. */
    val inputText: PublishProcessor<String> = PublishProcessor.create()

    /** A key pressed on the confirmation's keypad, for the price field. */
    val keyCode = MutableLiveData<Int>()

    private val precisionData = MutableLiveData<Int>()
    val precision: LiveData<Int> get() = precisionData

    private val enabledData = MutableLiveData(isAlwaysEnabled)
    val priceVisible: LiveData<Boolean> get() = enabledData

    val switchEnabled: LiveData<Boolean> = MutableLiveData(!isAlwaysEnabled)

    private val priceTextData = MutableLiveData<String>()
    val priceText: LiveData<String> get() = priceTextData

    private val priceChangesData = MutableLiveData<Double>()
    /** The pending price while the block is on. */
    val priceChanges: LiveData<Double> get() = priceChangesData

    private var price: Double? = null

    init {
        asset.subscribeBy(onError = {}) { precisionData.postValue(it.precision) }.also { disposables.add(it) }
        initialPrice.take(1).subscribeBy(onError = {}) { setPrice(it, updateText = true) }.also { disposables.add(it) }
        inputText.subscribeBy(onError = {}) { text ->
            text.toDoubleOrNull()?.let { setPrice(it, updateText = false) }
        }.also { disposables.add(it) }
    }

    fun updateSetWhenPriceStatus(isEnabled: Boolean) {
        val enabled = isEnabled || isAlwaysEnabled
        enabledData.value = enabled
        if (enabled) price?.let { priceChangesData.value = it }
    }

    fun onPendingPricePlusClicked() = step(1)

    fun onPendingPriceMinusClicked() = step(-1)

    /** Moves the price by one smallest unit of the asset's precision, never below zero. */
    private fun step(direction: Int) {
        val current = price ?: return
        val scale = precisionData.value ?: 0
        val unit = BigDecimal.ONE.movePointLeft(scale)
        val next = BigDecimal.valueOf(current).add(unit.multiply(BigDecimal(direction)))
            .setScale(scale, RoundingMode.HALF_UP)
        if (next.signum() > 0) setPrice(next.toDouble(), updateText = true)
    }

    private fun setPrice(value: Double, updateText: Boolean) {
        price = value
        if (updateText) {
            val scale = precisionData.value
            priceTextData.postValue(
                if (scale == null) value.toString()
                else BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString()
            )
        }
        if (enabledData.value == true) priceChangesData.postValue(value)
    }

    override fun onCleared() {
        disposables.dispose()
    }
}
