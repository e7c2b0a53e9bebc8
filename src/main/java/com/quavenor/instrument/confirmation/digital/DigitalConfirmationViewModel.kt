/*
 * Feeds a trade confirmation screen's LiveData from the instrument stream given in Args: the
 * asset, the currency symbol, the formatted investment, and a hint built from the minimum amount
 * times a stored coefficient. Args must be assigned before bindStreams runs. bindStreams drops
 * earlier subscriptions and builds a fresh amount processor, so it can be called again. The
 * coefficient is kept in TradePrefs under "coefficient_value", and the amount starts from
 * TradePrefs. Each subscription delivers on the UI scheduler, logs errors, and is disposed in
 * onCleared.
 */
package com.quavenor.instrument.confirmation.digital

import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.prefs.TradePrefs
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.util.NumberFormatUtils
import com.quavenor.core.util.formatWithCurrency
import com.quavenor.instrument.confirmation.BuyHelper

import io.reactivex.Flowable
import io.reactivex.internal.operators.flowable.FlowableObserveOn

import java.math.BigDecimal
import java.math.RoundingMode

import logging.Tags

import store.Store


class DigitalConfirmationViewModel : ViewModel() {

    data class Args(
        val isCall: Boolean,
        val instrumentStream: io.reactivex.Flowable<ConfirmationInstrument>,
        val amountStream: Flowable<Double> = BuyHelper.getAmountFlowable(),
        val selectedBalanceStream: Flowable<BalanceData> = BuyHelper.getSelectedBalanceFlowable(),
    )

    data class InvestState(
        val investment: String,
        val currencyInvestment: String,
        val mask: String,
        val isInvestLessThanMinInvest: Boolean,
        val isInvestExceedsMaxInvest: Boolean,
        val isInvestExceedsBalance: Boolean,
        val minInvest: String,
        val maxInvest: String,
        val investPrecision: Int
    )

    /**
     * Must be set before bindStreams; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var args: Args

    private val store = Store()

    val assetData = MutableLiveData<Asset>()
    /**
     * The getters return the MutableLiveData itself, so callers can write values as well as
     * observe them.
     */
    fun getInvestmentData(): MutableLiveData<String> = investmentData
    private val investmentData = MutableLiveData<String>()

    fun getMaskData(): MutableLiveData<String> = maskData
    private val maskData = MutableLiveData<String>()
    fun getInvestStateData(): MutableLiveData<InvestState> = investStateData
    private val investStateData = MutableLiveData<InvestState>()
    fun getEnabledData(): MutableLiveData<Boolean> = enabledData
    private val enabledData = MutableLiveData<Boolean>()

    fun getHintData(): MutableLiveData<String> = hintData
    private val hintData = MutableLiveData<String>()

    fun getCoefficientTextData(): MutableLiveData<String> = coefficientTextData
    private val coefficientTextData = MutableLiveData<String>()

    private var disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Exists only after bindStreams, so calling setAmount before binding throws.
     */
    private lateinit var amountProcessor: IQBehaviorProcessor<Double>

    /**
     * Each bind wraps a new processor, so observers of an earlier observedAmount get no further
     * amounts.
     */
    lateinit var observedAmount: FlowableObserveOn<Double>

    private var amount: Double

    /**
     * The amount is read from prefs once per view model, not on each bind.
     */
    init {
        amount = TradePrefs.getAmount()
    }

    fun bindStreams() {
        // drop all old subscriptions
        disposables.dispose()
        disposables = io.reactivex.disposables.CompositeDisposable()

        amountProcessor = IQBehaviorProcessor.create()
        observedAmount = FlowableObserveOn(amountProcessor, RxSchedulers.ui, false, io.reactivex.Flowable.bufferSize())

        // The stored value, or 2.0 if none is stored, is assigned to the field before the hint
        // subscription. This lets its map use the loaded value.
        val coefficient = TradePrefs.storage.getDouble("coefficient_value", 2.0)
        this.coefficient = coefficient
        coefficientTextData.value = NumberFormatUtils.format(coefficient, 2, false)
        enabledData.value = TradePrefs.isEnabled()

        disposables.add(
            args.instrumentStream
                .observeOn(RxSchedulers.ui)
                .subscribe(
                    { instrument -> assetData.value = instrument.asset },
                    { throwable -> Log.w(TAG, throwable) }
                )
        )

        // flatMap keeps each instrument's currency stream subscribed, so a symbol from an earlier
        // instrument can still overwrite maskData.
        disposables.add(
            args.instrumentStream
                .flatMap { instrument -> instrument.currencyStream }
                .observeOn(RxSchedulers.ui)
                .subscribe(
                    { currency -> maskData.value = currency.symbol },
                    { throwable -> Log.w(TAG, throwable) }
                )
        )

        // The amount is read only when an instrument emits, so setAmount alone does not refresh
        // investmentData.
        disposables.add(
            args.instrumentStream
                .map { instrument -> formatWithPrecision(amount, instrument.precision) }
                .observeOn(RxSchedulers.ui)
                .subscribe(
                    { investment -> investmentData.value = investment },
                    { throwable -> Log.w(TAG, throwable) }
                )
        )
        // For example, a minimum of 1.0 and a coefficient of 2.0 give "2.00". The coefficient is
        // read at emission time, so the shown hint is not recomputed when it changes.
        disposables.add(
            args.instrumentStream
                .flatMap { instrument -> instrument.minAmountStream }
                .map { minAmount -> formatWithPrecision(minAmount * this.coefficient, 2) }.observeOn(RxSchedulers.ui)
                .subscribe(
                    { hint -> hintData.value = hint },
                    { throwable -> Log.w(TAG, throwable) }
                )
        )
    }

    /**
     * Holds 2.0 from construction until bindStreams loads the stored value.
     */
    private var coefficient: Double = 2.0

    /**
     * Acts only on a changed value: it updates the two-decimal text and persists the value, but
     * leaves the current hint as it is.
     */
    fun setCoefficient(value: Double) {
        if (coefficient != value) {
            coefficient = value
            coefficientTextData.value = NumberFormatUtils.format(coefficient, 2, false)
            TradePrefs.storage.putDouble("coefficient_value", coefficient)
        }
    }

    /**
     * Only a changed value is pushed, and observers get it on the UI thread. The amount is not
     * saved to prefs here.
     */
    fun setAmount(value: Double) {
        if (amount != value) {
            amount = value
            amountProcessor.onNext(value)
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    companion object {
        val TAG = Tags.forClass(DigitalConfirmationViewModel::class)

        fun get(activity: FragmentActivity): DigitalConfirmationViewModel =
            ViewModelProvider(activity).get(DigitalConfirmationViewModel::class.java)

        /**
         * The symbol is added only when withSign is true. With roundDown, digits beyond
         * currency.precision are truncated toward zero, so 1.239 at precision 2 keeps 1.23.
         */
        fun formatAmount(
            amount: Double,
            currency: Currency,
            withSign: Boolean,
            roundDown: Boolean
        ): String {
            val sign = if (withSign) currency.symbol else null
            val numbers = BigDecimal.valueOf(amount)
            return if (roundDown) {
                numbers.formatWithCurrency(
                    currency.precision,
                    sign,
                    true,
                    roundingMode = RoundingMode.DOWN
                )
            } else {
                numbers.formatWithCurrency(
                    currency.precision,
                    sign
                )
            }
        }

        /**
         * String.format uses the default locale and half-up rounding, so (2.5, 0) gives "3" and
         * (10.0, 2) gives "10.00".
         */
        fun formatWithPrecision(value: Double, precision: Int): String =
            "%.${precision}f".format(value)
    }
}
