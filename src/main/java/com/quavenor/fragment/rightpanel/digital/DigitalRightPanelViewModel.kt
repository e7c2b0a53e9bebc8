/*
 * Holds the state of the digital right panel and turns repository and use-case streams into
 * LiveData for the fragment. The property streams start when the view model is built.
 * bindRightPanel must then be called with a formatter and an instrument helper to start three more
 * subscriptions. These keep the current digital instrument observed, re-validate a purchase into
 * errorMessages, and push the current strike state into strikeState. Instances come from get,
 * which builds them through ViewModelFactory, so one instance is shared per ViewModelStoreOwner.
 */
package com.quavenor.fragment.rightpanel.digital

import calculator.AmountCalculatorLastValueRepository
import amountcalculator.AmountCalculatorVisibilityRepository
import amountcalculator.DelegateIdValue
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asLiveData
import com.quavenor.core.LazyString
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.fragment.rightpanel.CurrentInstrumentHelper
import com.quavenor.instrument.confirmation.BuyHelper
import com.quavenor.instrument.loader_open_position.LoaderOpenPositionUseCaseImpl
import com.quavenor.instrument.notaccepteddeals.GetNotAcceptedDealsExistenceUseCaseImpl
import com.quavenor.instruments.InstrumentManager
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.instruments.StrikeInstrument
import com.quavenor.promo_centre.domain.HigherPayoutsUseCase
import com.quavenor.ui.formatter.StrikeFormatter
import coreext.tagOf
import di.AppSchedulers
import digitalpanel.StrikeState
import digitalpanel.TickingMapperProvider
import livedata.LiveEvent
import features.FeaturesProvider
import flowrx.toFlowable
import io.reactivex.Flowable
import io.reactivex.functions.Function4
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.subscribeBy
import loading.LoadState
import rxutils.toLiveData
import viewmodel.BaseViewModel

class DigitalRightPanelViewModel(
    val buyHelper: BuyHelper,
    val balanceMediator: BalanceMediator,
    val featuresProvider: FeaturesProvider,
    val instrumentManager: InstrumentManager,
    val instrumentRepository: InstrumentRepository,
    val notAcceptedDealsFeature: GetNotAcceptedDealsExistenceUseCaseImpl,
    val higherPayoutsUseCase: HigherPayoutsUseCase,
    val tickingMapperProvider: TickingMapperProvider,
    val loaderOpenPositionUseCase: LoaderOpenPositionUseCaseImpl,
    val amountValueUseCase: DelegateIdValue,
    amountCalculatorVisibilityRepository: AmountCalculatorVisibilityRepository,
    val amountCalculatorLastValueRepository: AmountCalculatorLastValueRepository,
) : BaseViewModel() {
    val stateProcessor = BehaviorProcessor.createDefault(true)

    val openPositionLoading: LiveData<LoadState> = loaderOpenPositionUseCase.loadingState.toLiveData()

    /**
     * Emits true while the observed collection is non-empty, and repeats are dropped. An error is
     * turned into a single false, after which the stream ends.
     */
    val higherPayoutsAvailable: LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        higherPayoutsUseCase.observe()
            .map { it.isNotEmpty() }
            .distinctUntilChanged()
            .onErrorReturn { false }
    )

    /**
     * Instruments that are not StrikeInstrument, or not active, are skipped. So switching to them
     * leaves the last value in place instead of resetting it.
     */
    val notAcceptedDealsExist: LiveData<Boolean> = instrumentRepository.getInstrumentStream()
        .filter { it is StrikeInstrument }
        .cast(StrikeInstrument::class.java)
        .filter { it.isActive }
        .map { it.hasNotAcceptedDeals }
        .distinctUntilChanged()
        .toLiveData()

    /**
     * Written only by the third subscription in bindRightPanel; stays empty until that has run and
     * emitted.
     */
    val strikeState = MutableLiveData<StrikeState>()

    /**
     * Filled with postValue from the validation combiner, so it can be written from the background
     * thread that the streams run on.
     */
    val errorMessages = LiveEvent<LazyString>()

    val amount: LiveData<Double> = amountValueUseCase.getAmount().asLiveData()

    val amountVisible: LiveData<Boolean> = amountCalculatorVisibilityRepository.isVisible().asLiveData()

    /**
     * Each call registers three new subscriptions through addDisposable, in addition to any made
     * by earlier calls.
     */
    fun bindRightPanel(strikeFormatter: StrikeFormatter, instrumentHelper: CurrentInstrumentHelper) {
        // switchMap drops the previous instrument's observation whenever a new digital instrument
        // arrives. Non-digital emissions are filtered out, so the last digital instrument stays
        // observed. Emitted values are not consumed here; only errors are logged.
        addDisposable(instrumentHelper.getStream()
               .filter { it.isDigital }
               .switchMap { instrumentManager.observeInstrument(it) }
               .subscribeOn(AppSchedulers.background)
               .subscribeBy(onError = { Log.w(TAG, it) })
        )

        // Re-validates the purchase whenever deals, instrument, amount or balance currency change
        addDisposable(Flowable.combineLatest(notAcceptedDealsFeature(),
                                  instrumentHelper.getStream(),
                                  toFlowable(amountValueUseCase.getAmount()),
                                  balanceMediator.observeBalance().map { it.currency }.distinctUntilChanged(),
                                  Function4 { hasNotAcceptedDeals, instrumentData, amount, currency ->
                                      val error = buyHelper.validate(instrumentData, amount, currency,
                                                                     hasNotAcceptedDeals, strikeFormatter)
                                      // combineLatest fires only after all four sources have
                                      // emitted at least once, then again on any change. A null
                                      // result means the purchase is valid and nothing is posted,
                                      // and an earlier error is not cleared.
                                      if (error != null) {
                                          errorMessages.postValue(error)
                                      }
                                  })
               .subscribeBy(onError = { Log.w(TAG, it) }))

        // switchMap cancels the strike-state stream of the previous strike instrument when a new
        // one is emitted, so only the current instrument's state reaches strikeState.
        addDisposable(instrumentRepository
               .getInstrumentStream()
               .filter { it is StrikeInstrument }
               .cast(StrikeInstrument::class.java)
               .switchMap { tickingMapperProvider.observeStrikeState(it) }
               .subscribeBy(onError = { Log.w(TAG, it) },
                            onNext = { state ->
                                strikeState.value = state
                            }))
    }

    companion object {
        val TAG: String = tagOf(DigitalRightPanelViewModel::class)

        /**
         * The factory is used only when the owner's store has no instance yet. Otherwise the
         * stored instance is returned and f plays no part.
         */
        fun get(owner: ViewModelStoreOwner, f: Fragment): DigitalRightPanelViewModel {
            val factory = ViewModelFactory(f)

            return ViewModelProvider(owner.viewModelStore, factory).get(DigitalRightPanelViewModel::class.java)
        }
    }
}
