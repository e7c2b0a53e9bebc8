/*
 * Turns FxExpirationModel streams into LiveData for the fx expiration chooser screen. The init
 * block builds four publishers from the model and wraps each with RxLiveData.fromPublisher:
 * expirations keyed by string, strike items, expiration items, and whether an asset can be
 * selected. The first three react to InstrumentRepository events read through model.observeEvent,
 * while the remaining inputs come from model.observe. Each stream passes through a0 with
 * AppSchedulers.background before it is wrapped. Navigation commands are taken directly from the
 * injected ExpirationNavigation.
 */
package com.quavenor.instrument.expirations.fx

import androidx.compose.animation.core.t0_2
import androidx.compose.foundation.gestures.y1_2
import androidx.compose.foundation.text.contextmenu.internal.d
import androidx.compose.foundation.text.q3_2
import androidx.compose.material3.d1_2
import androidx.compose.runtime.snapshots.g_2
import androidx.lifecycle.LiveData
import androidx.navigation.internal.k
import expiration.ExpirationAnalytics
import choosermodel.BiFunctionAdapter
import choosermodel.ExpirationItemState
import choosermodel.ExpirationNavigation
import choosermodel.ExpirationsCombiner
import choosermodel.FunctionAdapter
import choosermodel.FxExpirationModel
import choosermodel.StrikeItem
import com.appsflyer.internal.e_2
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.instruments.InstrumentRepository
import com.quavenor.insurance.data.PredicateAdapter
import livedata.LiveEvent
import di.AppSchedulers
import expirationchange.ChangeExpirationAction
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.flowable.FlowableDistinctUntilChanged
import navhost.NavigationSource
import reactive.RxLiveData
import rxadapters.FunctionWrapper
import rxadapters.IndexedFunctionWrapper
import unnamed.ClassNames
import viewmodel.BaseViewModel

class FxExpirationChooserViewModel(
    val model: FxExpirationModel,
    val analytics: ExpirationAnalytics,
    val navigation: ExpirationNavigation,
    val selectAssetStrategy: Companion.SelectAssetStrategy,
    val changeExpiration: ChangeExpirationAction,
    val onItemSelected: Companion.OnItemSelected
) : BaseViewModel(0), NavigationSource {
    /**
     * Starts as null and is not assigned anywhere in this class.
     */
    var expirationSubscription: ConsumerSingleObserver? = null

    /**
     * Each LiveData below is declared without an initializer, so Kotlin requires the init block to
     * assign every one of them.
     */
    val expirationsByAsset: LiveData<Map<String, ExpirationItemState>>

    val strikeItems: LiveData<List<StrikeItem>>

    val expirationItems: LiveData<List<Any>>

    val canSelectAsset: LiveData<Boolean>

    init {
        // The map comes from two inputs: expiration-or-strike events, and a second model stream
        // that is mapped through a model-bound mapper and then filtered. ExpirationsCombiner,
        // which holds the model, joins these two inputs.
        val expirationOrStrikeChanges = model.observeEvent(InstrumentRepository.expirationOrStrikeChanged)
        val source = model.observe(q3_2(4))
        val sourceMapper = g_2(model, 2)
        val switched = source.b0(FunctionAdapter(sourceMapper, 0))
        val switchedFilter = d1_2(5)
        val filtered = switched.y(PredicateAdapter(switchedFilter, 2))
        val combiner = ExpirationsCombiner(model)
        val combined = io.reactivex.Flowable.i(expirationOrStrikeChanges, filtered, BiFunctionAdapter(combiner))
        val background = AppSchedulers.background
        expirationsByAsset = RxLiveData.fromPublisher(combined.a0(background))

        // Strike items are recomputed from strike-change events through a mapper bound to the
        // model.
        val strikeChanges = model.observeEvent(InstrumentRepository.strikeChanged)
        val strikeMapper = k(model, 3)
        strikeItems = RxLiveData.fromPublisher(strikeChanges.I(FunctionWrapper(strikeMapper, 1)).a0(background))

        // Expiration items use their own expiration-change events, separate from the strike-driven
        // streams above.
        val expirationChanges = model.observeEvent(InstrumentRepository.expirationChanged)
        val expirationMapper = d(model, 5)
        expirationItems = RxLiveData.fromPublisher(expirationChanges.b0(e_2(expirationMapper, 2)).a0(background))

        // Built from a plain model stream rather than a repository event. Its mapped value is then
        // wrapped in FlowableDistinctUntilChanged with a default key selector and comparer.
        val state = model.observe(y1_2(2))
        val stateMapper = t0_2(3)
        val mappedState = state.I(IndexedFunctionWrapper(stateMapper, 4)).a0(background)
        // Only emit when the value actually changes
        canSelectAsset = RxLiveData.fromPublisher(
            FlowableDistinctUntilChanged(mappedState, Functions.a, ne0.a_2.a)
        )
    }

    /**
     * Initialized after the init block, because Kotlin runs initializers in declaration order.
     * Code in init must not read it.
     */
    val loadingState: LiveEvent<Boolean> = LiveEvent()

    override fun navigationCommands(): LiveData<(IQFragment) -> Unit> = navigation.commands

    companion object {
        /**
         * Tag derived from the class itself, so it follows any rename.
         */
        val TAG: String = ClassNames.tagOf(FxExpirationChooserViewModel::class)

        /**
         * Callback supplied from outside the view model. It takes no arguments and returns
         * nothing.
         */
        interface OnItemSelected {
            fun invoke()
        }

        /**
         * Returns a Completable for the given asset, so callers receive completion or an error but
         * no value.
         */
        interface SelectAssetStrategy {
            fun select(asset: Asset): io.reactivex.Completable
        }
    }
}
