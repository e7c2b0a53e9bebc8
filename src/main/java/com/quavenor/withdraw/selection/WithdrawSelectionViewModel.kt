/*
 * Holds withdrawal-selection state shared by fragments under one WithdrawNavigatorFragment: the
 * selected method, the chosen priority and a derived selection stream. get scopes the ViewModel to
 * that navigator's store, so sibling fragments receive the same processors. The selection stream
 * combines a feature flag with the latest selected method, switches to a new inner stream on each
 * change, moves work to the worker scheduler, and turns errors into a fallback value.
 */
package com.quavenor.withdraw.selection

import androidx.compose.foundation.layout.x1_2
import androidx.compose.foundation.text.q1_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import calculator.CalculatorUseCaseImpl
import com.quavenor.core.ext.FlowableExtensions
import com.quavenor.core.rx.IQBehaviorProcessor
import com.quavenor.portfolio.fragment.PagerPageLambda
import com.quavenor.withdraw.navigator.WithdrawNavigatorFragment
import com.quavenor.withdraw.priority_selector.WithdrawalPrioritySelectable
import component.ComponentLocator
import corecomponent.CoreComponentLocator
import di.AppSchedulers
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.rxkotlin.Flowables
import ne.BackPressedHelper
import selectionstate.WithdrawSelectionState

class WithdrawSelectionViewModel(featuresProvider: FeaturesProvider) : ViewModel() {

    companion object {
        /**
         * If f is the navigator itself it owns the store; otherwise the parent search must find
         * one, and !! throws if f is not nested under a WithdrawNavigatorFragment.
         */
        operator fun get(f: Fragment): WithdrawSelectionViewModel {
            val navigatorFragment: ViewModelStoreOwner = when (f) {
                is WithdrawNavigatorFragment -> f
                else -> BackPressedHelper.findParentFragment(f, WithdrawNavigatorFragment::class.java, true)!!
            }
            // The factory only runs the first time the navigator's store is asked for this class;
            // later calls from any child fragment return the existing instance, so the features
            // provider comes from whichever fragment asked first.
            val viewModelFactory = FragmentViewModelFactory(f)
            return ViewModelProvider(navigatorFragment.viewModelStore, viewModelFactory).get(WithdrawSelectionViewModel::class.java)
        }

        class FragmentViewModelFactory(private val fragment: Fragment) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return WithdrawSelectionViewModel(
                    featuresProvider = CoreComponentLocator.locate(
                        ComponentLocator.locate(BackPressedHelper.componentSource(fragment))
                    ).featuresProvider()
                ) as T
            }
        }
    }

    val mutableState = MutableLiveData<WithdrawSelectionState>()
    /**
     * state is the same object as mutableState, not a read-only view, so observers can also set
     * values through it.
     */
    val state: MutableLiveData<WithdrawSelectionState> = mutableState

    val selectedMethodProcessor: BehaviorProcessor<WithdrawSelectedMethod> = x1_2.b("create(...)")
    /**
     * Starting at NOT_SELECTED gives subscribers a value before the user picks a priority.
     */
    val priorityProcessor = IQBehaviorProcessor.create(WithdrawalPrioritySelectable.NOT_SELECTED)

    // Selection state built from the feature flag and the latest selected method
    val selectionFlowable = FlowableExtensions.applySubscribeOn(
        Flowables.combineLatest(
            featuresProvider.observeFeature("higher-commissions-for-fast-wd"),
            observeSelectedMethod().distinctUntilChanged()
        ).switchMap(PagerPageLambda(q1_2(this, 5), 1))
            .observeOn(AppSchedulers.worker)
            .onErrorReturn(PagerPageLambda(CalculatorUseCaseImpl(5), 2))
            .distinctUntilChanged()
    )

    /**
     * onBackpressureLatest keeps only the newest selection when downstream is slow. Since
     * WithdrawSelectedMethod is a data class, the distinctUntilChanged applied in
     * selectionFlowable skips re-emissions of an equal selection, so the switchMap does not
     * restart for them.
     */
    fun observeSelectedMethod(): Flowable<WithdrawSelectedMethod> =
        selectedMethodProcessor.onBackpressureLatest().observeOn(AppSchedulers.worker)
}
