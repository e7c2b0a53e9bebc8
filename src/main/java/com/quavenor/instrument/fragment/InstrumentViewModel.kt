/*
 * Turns the selected tab into a LiveData state for the instrument panel. It starts at
 * LoadingState. The init pipeline reacts to each distinct tab info and each reloadSignal value by
 * observing the instrument, then its asset, then its delegate id. It combines these into StateFull
 * values and posts them from a background scheduler. A second subscription keeps trading-phase
 * notifications running while its items are discarded. Both subscriptions are disposed when the
 * view model is cleared.
 */
package com.quavenor.instrument.fragment

import alerts.AssetAlertRepository
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import assets.AssetHolder
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.instrument.delegates.DelegateIdProvider
import com.quavenor.instrument.di.InstrumentPanelComponent
import com.quavenor.instruments.Instrument
import com.quavenor.instruments.InstrumentRepository
import di.AppSchedulers
import extensions.classTag
import extensions.fragmentContext
import extensions.mutableLiveDataOf
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.rx2.asFlowable
import phases.PhaseNotificationUseCase
import tabinfo.TabInfoProvider
import viewmodel.BaseViewModel

class InstrumentViewModel(
    private val tabInfoProvider: TabInfoProvider,
    private val instrumentRepo: InstrumentRepository,
    private val assetAlertRepository: AssetAlertRepository,
    private val delegateIdProvider: DelegateIdProvider,
    phaseNotificationUseCase: PhaseNotificationUseCase
): BaseViewModel(0) {

    /**
     * delegateId decides which panel delegate the fragment shows. LoadingState always uses 2.
     */
    sealed interface InstrumentState {
        val delegateId: Int

        data object LoadingState: InstrumentState {
            override val delegateId: Int = 2
            override fun toString() = "LoadingState"
        }

        /**
         * equals and hashCode compare all three fields, so distinctUntilChanged drops repeated
         * identical states instead of posting them again.
         */
        class StateFull(
            val instrument: Instrument,
            override val asset: Asset,
            override val delegateId: Int
        ): InstrumentState, AssetHolder {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is StateFull) return false
                if (instrument != other.instrument) return false
                if (asset != other.asset) return false
                return delegateId == other.delegateId
            }

            override fun hashCode(): Int {
                var result = instrument.hashCode()
                result = 31 * result + asset.hashCode()
                result = 31 * result + delegateId.hashCode()
                return result
            }

            override fun toString(): String {
                return "StateFull(instrument=$instrument, asset=$asset, delegateId=$delegateId)"
            }
        }
    }

    /**
     * It is seeded with Unit. Each onNext, such as from reloadInstrument, makes switchMap drop the
     * current instrument subscription and subscribe again.
     */
    val reloadSignal: IQBehaviorProcessor<Unit> = IQBehaviorProcessor.create(Unit)

    /**
     * It holds LoadingState until the first StateFull is posted.
     */
    val state: MutableLiveData<InstrumentState> = mutableLiveDataOf<InstrumentState>(InstrumentState.LoadingState)

    /**
     * Each switchMap cancels the previous inner stream, so a tab change drops the old instrument,
     * asset and delegate-id streams. postValue is used because values arrive on the background
     * scheduler. An error is logged and ends this subscription. The phase stream only needs to
     * stay subscribed. It discards its elements and ignores its errors.
     */
    init {
        // Instrument state of the selected tab, reloaded on each reload signal
        disposeOnCleared(
            tabInfoProvider.observeTabInfo()
                .distinctUntilChanged { previous, current -> previous == current }
                .switchMap { tabInfo -> reloadSignal.switchMap { instrumentRepo.observeInstrument(tabInfo.instrumentId, tabInfo.instrumentType) } }
                .switchMap { instrument -> getStateFullStream(instrument) }
                .observeOn(AppSchedulers.background)
                .distinctUntilChanged()
                .subscribeOn(AppSchedulers.background)
                .subscribeBy(onError = { Log.e(TAG, "Error on get instrument ID", it) }, onNext = state::postValue)
        )

        // Trading phase notifications
        disposeOnCleared(
            phaseNotificationUseCase.featuresProvider.observeFeature("trading-phases")
                .switchMap { feature -> phaseNotificationUseCase.observePhases(feature) }
                .ignoreElements()
                .subscribeBy(onError = {})
        )
    }

    /**
     * Each asset emission restarts delegate-id observation. The Flow of ids is bridged to a
     * Flowable, and each id becomes a StateFull with the same instrument and asset.
     */
    private fun getStateFullStream(instrument: Instrument): Flowable<InstrumentState> =
        assetAlertRepository.observeAsset(instrument).switchMap { asset ->
            InstrumentViewModelStateFullMap(delegateIdProvider.observeDelegateId(instrument))
                .asFlowable()
                .map<InstrumentState> { delegateId -> InstrumentState.StateFull(instrument, asset, delegateId) }
        }

    companion object {
        val TAG: String = classTag(InstrumentViewModel::class)

        /**
         * ViewModelProvider returns the same instance for a given fragment's viewModelStore and
         * builds it with the panel component's factory.
         */
        fun get(f: Fragment): InstrumentViewModel =
            ViewModelProvider(
                f.viewModelStore,
                InstrumentPanelComponent.get(fragmentContext(f)).viewModelFactory()).get(InstrumentViewModel::class.java)
    }
}
