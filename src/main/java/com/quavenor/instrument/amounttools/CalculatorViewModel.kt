/*
 * Backs an amount and coefficient calculator screen and exposes its state as LiveData and Rx
 * streams. Amounts go through setAmount into a behavior processor that feeds amountStream. That
 * stream is formatted into InvestData on each balance change and also bridged into
 * amountValueData. Coefficients go through setCoefficient into formatted text. Both values start
 * from stored preferences, and the coefficient is written back in onCleared.
 */
package com.quavenor.instrument.amounttools

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.prefs.OptionPrefsHolder
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.core.tabs.TabModelFacade
import com.quavenor.core.util.formatNumber
import com.quavenor.instrument.confirmation.BuyHelper
import di.AppSchedulers
import io.reactivex.Flowable
import presets.AmountPreset
import providers.ViewModelLocator
import viewmodel.BaseViewModel

class CalculatorViewModel : BaseViewModel() {
    /**
     * As built in this class, mask is always "%.0f" and precision is always 0.
     */
    data class InvestData(
        val investment: String,
        val mask: String,
        val precision: Int
    )

    private val enabledMutable = MutableLiveData<Boolean>()
    val enabled: LiveData<Boolean> = enabledMutable
    val amountPresets = MutableLiveData<List<AmountPreset>>()
    private val coefficientTextMutable = MutableLiveData<String>()
    val coefficientTextData: LiveData<String> = coefficientTextMutable
    private val investDataMutable = MutableLiveData<InvestData>()
    val investDataData: LiveData<InvestData> = investDataMutable
    /**
     * As a behavior processor it replays the latest amount to new subscribers. That is why the
     * switchMap below re-emits the current amount after each balance change.
     */
    private val amountProcessor: IQBehaviorProcessor<Double> = IQBehaviorProcessor.create()
    val amountStream: Flowable<Double> = amountProcessor.observeOn(AppSchedulers.io)

    /**
     * NaN never compares equal, so the first setAmount always passes the change guard and emits.
     */
    var amount: Double = Double.NaN
        private set
    var coefficient: Double = Double.NaN
        private set

    init {
        // These calls run before the subscriptions below, so the stored values are already in
        // place when they subscribe.
        setAmount(OptionPrefsHolder.defaultPrefs.getDouble(PREF_AMOUNT_VALUE, 10.0))
        setCoefficient(OptionPrefsHolder.defaultPrefs.getDouble(PREF_COEFFICIENT_VALUE, 2.0))

        // enabled turns true on the first tab emission and is never reset here. Stream errors are
        // ignored.
        addDisposable(
            TabModelFacade.infoProvider.currentTabStream()
                .observeOn(AppSchedulers.io)
                .subscribe({ enabledMutable.postValue(true) }, { })
        )

        // Each new balance emission resubscribes to amountStream. The replayed amount is then
        // formatted again, so investDataData refreshes even if the amount did not change.
        val selectedBalanceFlowable = BuyHelper.DEFAULT.selectedBalanceFlowable
        addDisposable(
            selectedBalanceFlowable
                .switchMap { amountStream }
                .observeOn(AppSchedulers.io)
                .subscribe({ amount ->
                    val investment = amount.formatNumber(precision = 0, enableFraction = true)
                    investDataMutable.postValue(InvestData(investment, "%.0f", 0))
                }, { })
        )

        setAmount(OptionPrefsHolder.defaultPrefs.getDouble(PREF_AMOUNT_VALUE, 10.0))
        setCoefficient(OptionPrefsHolder.defaultPrefs.getDouble(PREF_COEFFICIENT_VALUE, 2.0))

        amountPresets.value = listOf(
            AmountPreset(50),
            AmountPreset(100),
            AmountPreset(200),
            AmountPreset(250),
            AmountPreset(300),
            AmountPreset(350),
            AmountPreset(400),
            AmountPreset(500)
        )
    }

    /** The screen's names for the values above. */
    val amountFieldData: LiveData<InvestData>
        get() = investDataData
    /**
     * fromPublisher subscribes only while the LiveData has active observers.
     */
    val amountValueData: LiveData<Double> = LiveDataReactiveStreams.fromPublisher(amountStream)
    val coefficientData: LiveData<String>
        get() = coefficientTextData
    val presetsData: LiveData<List<AmountPreset>>
        get() = amountPresets

    fun updateAmount(value: Double) = setAmount(value)

    fun updateCoefficient(value: Double) = setCoefficient(value)

    /** A preset tap makes its amount the amount. */
    fun presetClicked(preset: AmountPreset) = setAmount(preset.amount.toDouble())

    /**
     * Only real changes emit. Example: with amount at 100, setAmount(100) does nothing, while
     * setAmount(200) updates the field and pushes 200 downstream.
     */
    fun setAmount(value: Double) {
        if (amount != value) {
            amount = value
            amountProcessor.onNext(value)
        }
    }

    /**
     * The text is set with value, so this must run on the main thread. Unchanged values leave the
     * text untouched.
     */
    fun setCoefficient(d: Double) {
        if (coefficient != d) {
            coefficient = d
            coefficientTextMutable.value = d.formatNumber(precision = 0, enableFraction = true)
        }
    }

    /**
     * Writes the current coefficient to preferences. The amount is not stored here.
     */
    override fun onCleared() {
        super.onCleared()
        OptionPrefsHolder.defaultPrefs.putDouble(coefficient, PREF_COEFFICIENT_VALUE)
    }

    companion object {
        private const val PREF_AMOUNT_VALUE = "amount_value"
        private const val PREF_COEFFICIENT_VALUE = "coefficient_value"

        fun get(fragment: Fragment): CalculatorViewModel =
            ViewModelLocator.get(fragment, fragment, CalculatorViewModel::class.java)
    }
}
