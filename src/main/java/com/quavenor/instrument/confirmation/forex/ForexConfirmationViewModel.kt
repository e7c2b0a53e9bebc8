/*
 * Turns the streams in Args into LiveData state for a forex trade confirmation screen: instrument,
 * amount and selected balance streams, plus price ticks and price reducers that callers push into
 * processors. args must be set, and subscribeToStreams called, before any state flows. Each call
 * to subscribeToStreams disposes earlier subscriptions, recreates the processors and wires every
 * stream into LiveData fields. Most chains switchMap on the instrument stream, so only updates for
 * the latest instrument count. Price state is a fold of reducer functions over an initial
 * PriceState. dispose queues a reducer that clears focus before the base teardown.
 */
package com.quavenor.instrument.confirmation.forex

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider


import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.prefs.AmountPrefs
import com.quavenor.core.ext.RxExt
import com.quavenor.core.microservices.trading.response.asset.Asset
import di.AppSchedulers
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentChangedEvent
import com.quavenor.tpsl.TpslViewModel

import logging.Tags

import invest.AmountHolder
import invest.MinMaxInvest

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction


import livedata.LiveEvent
import models.InstrumentItem

import viewmodel.BaseViewModel

class ForexConfirmationViewModel : BaseViewModel() {

    /**
     * Must be assigned before subscribeToStreams; requireArgs only reads it, so an unset value
     * throws UninitializedPropertyAccessException.
     */
    lateinit var args: Args
    fun requireArgs(): Args = args

    val amountHolder = AmountHolder()
    val activeAssetData = MutableLiveData<Asset>()
    val activeAsset: LiveData<Asset> = activeAssetData

    /**
     * Each mutable field is paired with a LiveData alias below, typed read-only for observers.
     */
    val isBuyState = MutableLiveData<Boolean>()
    val priceState = MutableLiveData<PriceState>()
    val amountState = MutableLiveData<AmountState>()
    /**
     * Holds the pair of leverageValue and leverage text, copied from leveragePriceSpread.
     */
    val leverageState = MutableLiveData<Pair<Int, String>>()
    val leverageIndexState = LiveEvent<Int>()

    val isBuyData: LiveData<Boolean> = isBuyState
    val priceData: LiveData<PriceState> = priceState
    val amountData: LiveData<AmountState> = amountState
    val leverageData: LiveData<Pair<Int, String>> = leverageState
    val leverageIndexData: LiveData<Int> = leverageIndexState
    val leverageText = MutableLiveData<String>()
    val leverageTextData: LiveData<String> = leverageText
    val spreadState = MutableLiveData<String>()
    val spreadData: LiveData<String> = spreadState
    val priceTextState = MutableLiveData<Pair<String, Boolean>>()
    val priceTextData: LiveData<Pair<String, Boolean>> = priceTextState
    val pendingPriceState = MutableLiveData<Pair<String, Boolean>>()
    val pendingPriceData: LiveData<Pair<String, Boolean>> = pendingPriceState

    /**
     * Both per-direction tpsl states are reset to null on every subscribeToStreams call.
     */
    var callTpslState: TpslViewModel.State? = null
    var putTpslState: TpslViewModel.State? = null

    /**
     * Assigned by the companion get; reading it on an instance built some other way throws.
     */
    lateinit var tpslViewModel: TpslViewModel

    /**
     * true selects the call state, false the put state.
     */
    fun getTpslState(isCall: Boolean): TpslViewModel.State? = if (isCall) callTpslState else putTpslState

    /**
     * Starts at zero and empty strings; its fields are var, and the leverage chain re-reads this
     * same instance on each event, so field changes show up at the next instrument or leverage
     * event.
     */
    val leveragePriceSpread = LeveragePriceSpreadValues(
        leverageValue = 0,
        leverage = "",
        price = Pair("", false),
        spread = ""
    )

    /**
     * Replaced in subscribeToStreams, so a reference taken before a call keeps pointing at the
     * discarded processor.
     */
    var priceProcessor: IQBehaviorProcessor<Double> = IQBehaviorProcessor.create()
    var priceFlowable: Flowable<Double> = priceProcessor.observeOn(AppSchedulers.background)

    /**
     * Assigned only in subscribeToStreams; reading before the first call throws.
     */
    lateinit var instrumentExpirationUpdatesFlowable: Flowable<Instrument>
    lateinit var instrumentLeverageUpdatesFlowable: Flowable<Instrument>
    lateinit var instrumentPendingPriceChanged: Flowable<Instrument>
    val instrumentsState = MutableLiveData<List<InstrumentItem>>()
    val instrumentsData: LiveData<List<InstrumentItem>> = instrumentsState
    /**
     * Read once from AmountPrefs when the view model is built.
     */
    var savedAmount: Double = AmountPrefs.getAmount()

    /**
     * switchMap listens only to updates of the latest instrument received, not earlier
     * ones.
     */
    fun filterInstruments(instrumentFilter: (InstrumentChangedEvent) -> Boolean): Flowable<Instrument> =
        requireArgs().instrumentStream
            .switchMap { instrument ->
                instrument.updates.filter { instrumentFilter(it) }.map { instrument }
            }

    fun subscribeToStreams() {
        // Clears earlier subscriptions so repeated calls don't stack duplicate subscribers on the
        // new streams.
        dispose()

        callTpslState = null
        putTpslState = null
        // Fresh processors drop any cached tick or reducer from the previous run; the flowables
        // must be rebuilt because the old ones still wrap the old processors.
        priceProcessor = IQBehaviorProcessor.create()
        priceFlowable = priceProcessor.observeOn(AppSchedulers.background)

        priceUpdateProcessor = IQBehaviorProcessor.create()
        priceUpdateFlowable = priceUpdateProcessor.observeOn(AppSchedulers.background)

        // Each stream re-emits the current instrument whenever one of its updates has the matching
        // flag set.
        instrumentExpirationUpdatesFlowable = RxExt.subscribeOnBackground(filterInstruments { it.isExpirationChanged })
        instrumentLeverageUpdatesFlowable = RxExt.subscribeOnBackground(filterInstruments { it.isLeverageChanged })
        instrumentPendingPriceChanged = RxExt.subscribeOnBackground(filterInstruments { it.isPendingPriceChanged })

        isBuyState.value = requireArgs().isBuy

        addDisposable(
            requireArgs().instrumentStream
                .subscribe({
                    activeAssetData.value = it.asset
                }, {
                    it.printStackTrace()
                })
        )

        addDisposable(
            instrumentExpirationUpdatesFlowable
                .subscribe({
                    activeAssetData.value = it.asset
                }, {
                    it.printStackTrace()
                })
        )

        // Emits Unit on either an amount change or a price tick.
        val amountOrPriceChanges = Flowable.merge(
            requireArgs().amountStream.map { Unit },
            priceFlowable.map { Unit }
        )

        // Re-emits the current instrument on each amount or price change.
        val amountUpdates = RxExt.subscribeOnBackground(
            requireArgs().instrumentStream
                .switchMap { instrument ->
                    amountOrPriceChanges.map { instrument }
                }
        )

        addDisposable(
            amountUpdates
                .subscribe({
                    // postValue because price ticks arrive on the background scheduler.
                    activeAssetData.postValue(it.asset)
                }, {
                    it.printStackTrace()
                })
        )

        // combineLatest emits nothing until both amountUpdates and the balance stream have emitted
        // once; after that a balance change alone also re-posts the asset, and the balance value
        // itself is ignored.
        addDisposable(
            Flowable.combineLatest(
                amountUpdates,
                requireArgs().selectedBalanceStream,
                BiFunction<Instrument, BalanceData, Pair<Instrument, BalanceData>> { instrument, balance ->
                    instrument to balance
                }
            )
                .subscribe({ (instrument, _) ->
                    activeAssetData.postValue(instrument.asset)
                }, {
                    it.printStackTrace()
                })
        )

        // Every instrument, leverage or pending-price event pushes the current leveragePriceSpread
        // fields into four LiveData fields.
        addDisposable(
            Flowable.merge(
                requireArgs().instrumentStream,
                instrumentLeverageUpdatesFlowable,
                instrumentPendingPriceChanged
            )
                .switchMap { Flowable.just(leveragePriceSpread) }
                .subscribe({
                    leverageState.value = it.leverageValue to it.leverage
                    leverageText.value = it.leverage
                    spreadState.value = it.spread
                    pendingPriceState.value = it.price
                }, {
                    it.printStackTrace()
                })
        )

        addDisposable(
            requireArgs().instrumentStream
                .switchMap { instrument ->
                    priceFlowable.map { instrument }
                }
                .subscribe({
                    // A LiveEvent, so the index is delivered once per price tick rather than
                    // replayed.
                    leverageIndexState.postValue(leveragePriceSpread.leverageValue)
                }, {
                    it.printStackTrace()
                })
        )

        // switchMap to Flowable.just passes each instrument through; the direction is re-read from
        // args on every instrument.
        addDisposable(
            requireArgs().instrumentStream
                .switchMap { Flowable.just(it) }
                .subscribe({
                    isBuyState.value = requireArgs().isBuy
                }, {
                    it.printStackTrace()
                })
        )

        // Seed for the price fold: price 0.0, isMarket true, isFocused false, active Asset.EMPTY.
        val initialPrice = PriceState(0.0, "", true, false, 0.0, "", Asset.EMPTY)

        // Each tick becomes a reducer that sets only marketPrice and active and keeps every other
        // field, e.g. tick 1.25 on the seed gives marketPrice 1.25 with price still 0.0.
        val priceUpdates = requireArgs().instrumentStream
            .switchMap { instrument ->
                priceFlowable.map<(PriceState) -> PriceState> { price ->
                    { state -> state.copy(marketPrice = price, active = instrument.asset) }
                }
            }

        // priceUpdateFlowable is not subscribed until the first price reducer has passed take(1),
        // so after the seed the first state always comes from a market tick.
        val priceReducers = Flowable.concat(
            priceUpdates.take(1),
            Flowable.merge(priceUpdates, priceUpdateFlowable)
        )

        // Every emission is a reducer applied to the latest price state
        val priceStates = priceReducers.scan(initialPrice) { state, reducer -> reducer(state) }

        addDisposable(
            priceStates.onBackpressureLatest()
                .subscribe({
                    priceTextState.postValue(it.formattedPrice to it.isMarket)
                    priceState.postValue(it)
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Carries reducer functions from callers into the price fold; push them only after
     * subscribeToStreams, which replaces this processor.
     */
    var priceUpdateProcessor: IQBehaviorProcessor<(PriceState) -> PriceState> = IQBehaviorProcessor.create()
    var priceUpdateFlowable: Flowable<(PriceState) -> PriceState> =
        priceUpdateProcessor.observeOn(AppSchedulers.background)

    override fun dispose() {
        // Skips the focus reducer when args was never set; on the first subscribeToStreams call
        // the reducer goes to the initial processor, which is then replaced.
        if (this::args.isInitialized) {
            priceUpdateProcessor.onNext { it.copy(isFocused = false) }
        }
        super.dispose()
    }

    data class AmountState(
        val amountValue: Double,
        val amount: String,
        val amountWithCurrency: String,
        val mask: String,
        val isInvestLessThanMinInvest: Boolean,
        val isInvestExceedsMaxInvest: Boolean,
        val isInvestExceedsBalance: Boolean,
        val minInvest: String,
        val maxInvest: String,
        val investPrecision: Int,
        val minMaxInvest: MinMaxInvest
    )

    /**
     * Amount and balance streams default to the shared BuyHelper flowables.
     */
    data class Args(
        val isBuy: Boolean,
        val isShowDirection: Boolean = false,
        val instrumentStream: Flowable<Instrument>,
        val amountStream: Flowable<Double> = BuyHelper.amountFlowable,
        val selectedBalanceStream: Flowable<BalanceData> = BuyHelper.selectedBalanceFlowable
    )

    companion object {
        val TAG: String = Tags.forClass(ForexConfirmationViewModel::class)

        /**
         * The view model is scoped to the activity, and each call reassigns tpslViewModel from
         * TpslViewModel.create.
         */
        fun get(activity: FragmentActivity): ForexConfirmationViewModel {
            val model = ViewModelProvider(activity).get(ForexConfirmationViewModel::class.java)
            model.tpslViewModel = TpslViewModel.create(activity)
            return model
        }
    }

    /**
     * Mutable, unlike the other state classes, because leveragePriceSpread is updated in place.
     */
    data class LeveragePriceSpreadValues(
        var leverageValue: Int,
        var leverage: String,
        var price: Pair<String, Boolean>,
        var spread: String
    )

    /**
     * Reducers update it only through copy, so each emitted state is a separate value.
     */
    data class PriceState(
        val price: Double,
        val formattedPrice: String,
        val isMarket: Boolean,
        val isFocused: Boolean,
        val marketPrice: Double,
        val marketFormattedPrice: String,
        val active: Asset
    )
}
