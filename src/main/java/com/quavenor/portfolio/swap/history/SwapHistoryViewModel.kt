/*
 * Builds the swap history screen state for one position. It loads the position's overnight history
 * from the trading microservice and a currency from the active balance stream, then combines them
 * into formatted, sign-coloured rows and a running total. Long and short swap labels and the title
 * come from the overnight resources. totalSwap, swapRate, progress and emptyState are
 * MediatorLiveData views over these sources. The zip subscription is registered with untilDestroy,
 * and instances are obtained through the companion get, which creates them with a private factory.
 */
package com.quavenor.portfolio.swap.history

import android.util.Log
import androidx.fragment.app.Fragment
import analytics.DurationTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.quavenor.R
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.asset.repository.AssetBalanceStreams
import com.quavenor.core.CoreServices
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.model.Sign
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.TradingMicroService
import com.quavenor.core.microservices.trading.response.overnight.OvernightHistory
import com.quavenor.core.overnights.OvernightResourcesProvider
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.portfolio.UIConfig
import di.AppSchedulers
import ha.RequestSender
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import rx.asLiveData
import swaphistory.HistoryAnalytics
import swaphistory.SwapRow
import util.classTag
import util.fragmentContext
import viewmodel.BaseViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class SwapHistoryViewModel(
    private val uiConfig: UIConfig,
    private val balanceMediator: BalanceMediator,
    private val analytics: HistoryAnalytics,
    resourcesProvider: OvernightResourcesProvider,
    private val positionId: Long,
    val instrumentType: InstrumentType,
) : BaseViewModel(0) {

    /**
     * The pattern and Locale.US are fixed, so row dates come out the same on any device locale;
     * the formatter is used inside the zip combiner.
     */
    private val dateFormat = SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.US)

    private val swapRows = MutableLiveData<List<SwapRow>>()
    val rows: LiveData<List<SwapRow>>
        get() = swapRows

    private val totalSwapText = MutableLiveData<String>()
    val totalText: LiveData<String>
        get() = totalSwapText

    private val _totalSign = MutableLiveData<Int>()
    val totalSignColor: LiveData<Int>
        get() = _totalSign

    /**
     * Computed once at construction from the type and used by hint().
     */
    val isNonMarginal = !instrumentType.isMarginal

    val longSwapText: LiveData<String>

    val shortSwapText: LiveData<String>

    val swapTitle: LiveData<String>

    init {
        // The three labels below are each mapped from this one resources stream, which is
        // subscribed on the module-manager scheduler.
        val resources = resourcesProvider
            .getOvernightsResources()
            .subscribeOn(AppSchedulers.moduleManager)

        longSwapText = resources
            .map { it.longSwap }
            .asLiveData()

        shortSwapText = resources
            .map { it.shortSwap }
            .asLiveData()

        swapTitle = resources
            .map { it.swapTitle }
            .asLiveData()

        // The instrument type picks the microservice and is also handed to the parser, so one type
        // drives both where the request goes and how the response is read.
        val ms = TradingMicroService.getMs(instrumentType)
        val builder = (CoreServices.requestManager() as BusRequestFactory)
            .create("get-overnight-history") { response -> OvernightHistory.parseList(response, instrumentType) }
        builder.microserviceName = ms.microserviceName()
        // The request carries positionId under the "position_id" key.
        val history = RequestSender.send(positionId, builder, "position_id")

        val balances = balanceMediator.activeBalanceFlow
        // Every amount, and the total, is formatted in the currency obtained here through
        // getFirstElement on the active balance stream.
        val currencySingle = AssetBalanceStreams
            .getFirstElement(balances, balances)
            .map { it.currency }

        // Waits for both the history response and the first active-balance currency; if either
        // fails, the error is logged and an empty list is posted, with no total or sign.
        Single.zip(
            history,
            currencySingle,
            BiFunction { list: List<OvernightHistory>, currency: Currency ->
                val isMarginal = instrumentType.isMarginal

                // The total is summed as a side effect inside map, so it is complete only once the
                // map has finished; that is why it is posted afterwards.
                var total = 0.0
                val rows = list
                    .sortedByDescending { it.time }
                    .map {
                        val amount = it.amount
                        // For non-marginal types the sign is flipped: amounts 1.5 and -0.5 show as
                        // -1.5 and 0.5, and the total is -1.0.
                        val swap = if (isMarginal) amount else -amount
                        total += swap

                        SwapRow(
                            dateFormat.format(it.time),
                            CurrencyFormatter.formatAmount(swap, currency, false, true, 2),
                            uiConfig.signColor(Sign.of(swap))
                        )
                    }

                // postValue is used because the combiner may run off the main thread.
                totalSwapText.postValue(
                    CurrencyFormatter.formatAmount(total, currency, false, true, 2)
                )
                _totalSign.postValue(uiConfig.signColor(Sign.of(total)))

                // The rows are posted only in the success callback, after the total and sign.
                rows
            })
            .subscribeOn(AppSchedulers.moduleManager)
            .subscribe(
                { swapRows.postValue(it) },
                { Log.w(TAG, it); swapRows.postValue(emptyList()) }
            )
            .untilDestroy()
    }

    fun items(): LiveData<List<SwapRow>> = rows

    /** The total text with the colour of its sign, once both are known. */
    fun totalSwap(): LiveData<Pair<String, Int>> = MediatorLiveData<Pair<String, Int>>().apply {
        // Ignores the value it is passed and reads both current values, emitting only once both
        // are non-null; each call returns a new mediator.
        val update = { _: Any ->
            val text = totalText.value
            val color = totalSignColor.value
            if (text != null && color != null) value = text to color
        }
        addSource(totalText, update)
        addSource(totalSignColor, update)
    }

    /** Long and short swap rates. */
    fun swapRate(): LiveData<Pair<String, String>> = MediatorLiveData<Pair<String, String>>().apply {
        val update = { _: Any ->
            val long = longSwapText.value
            val short = shortSwapText.value
            if (long != null && short != null) value = long to short
        }
        addSource(longSwapText, update)
        addSource(shortSwapText, update)
    }

    fun nextSwap(): LiveData<String> = swapTitle

    /** True until the history rows arrive. */
    fun progress(): LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Any emission of rows clears this, including the empty list posted on error.
        value = true
        addSource(rows) { value = false }
    }

    fun emptyState(): LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // It has no value until rows arrive, so an empty state cannot show while loading.
        addSource(rows) { value = it.isEmpty() }
    }

    fun hint(): Int = if (isNonMarginal) R.string.overnight_fee_hint_option else R.string.overnight_fee_hint_margin

    /**
     * Each call invokes screenOpened and returns its tracker.
     */
    fun analyticsEvent(): DurationTracker = analytics.screenOpened()

    companion object {
        @JvmField
        val TAG = classTag(SwapHistoryViewModel::class)

        fun get(
            f: Fragment,
            position: PositionModel,
        ): SwapHistoryViewModel {
            // The provider is keyed to the fragment's store, so the factory runs only on first
            // creation, and a different position passed in later calls is ignored.
            return ViewModelProvider(f.viewModelStore, ViewModelFactory(f, position))
                .get(SwapHistoryViewModel::class.java)
        }
    }

    private class ViewModelFactory(
        private val fragment: Fragment,
        private val positionModel: PositionModel,
    ) : ViewModelProvider.Factory {

        /**
         * modelClass is not checked, and a SwapHistoryViewModel is always built and cast to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return SwapHistoryViewModel(
                uiConfig = UIConfig.from(fragmentContext(fragment)),
                balanceMediator = BalanceMediator,
                analytics = HistoryAnalytics(),
                resourcesProvider = OvernightResourcesProvider,
                positionId = positionModel.id,
                instrumentType = positionModel.instrumentType
            ) as T
        }
    }
}
