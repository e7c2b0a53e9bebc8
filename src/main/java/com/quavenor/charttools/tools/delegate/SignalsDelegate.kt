/*
 * Shows the chart's signals list and routes row actions. When the "script-indicators" feature is
 * on, it combines the latest scripts, the indicators of the current chart and the current
 * selection into one list with SignalsCombiner. It turns that stream into LiveData, which
 * SignalsListObserver passes to the adapter. With the feature off the list comes from an empty
 * LiveData. SignalsItemListener sends taps to the view model's selectedSignal, to removeSignal, or
 * to the delegate callbacks.
 */
package com.quavenor.charttools.tools.delegate

import adapter.SignalsAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.google.common.base.Optional
import com.quavenor.charttools.ChartTools
import com.quavenor.charttools.ScriptIndicators
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.rx.RxUtils
import common.LiveDataUtils
import databinding.ToolsContentSignalsBinding
import items.LinkItem
import items.SignalItem
import mapping.ScriptsMapFunction
import io.reactivex.Flowable
import scripts.ScriptsMapper
import viewmodel.SignalsCombiner
import viewmodel.SignalsErrorFallback
import viewmodel.ToolsViewModel

/**
 * Handles the signals tools.
 */
class SignalsDelegate(context: DelegateContext) :
    BaseDelegate<ToolsContentSignalsBinding>(ToolsContentSignalsBinding::inflate, context) {

    /**
     * Listens widget's events and calls appropriate [ToolsViewModel] methods.
     */
    class SignalsItemListener(
        val callbacks: DelegateContext.DelegateCallbacks,
        val viewModel: ToolsViewModel
    ) : SignalsAdapter.Listener {

        /**
         * Selection toggles: tapping the selected signal clears it, and tapping any other signal
         * selects that one. If selectedSignal has no value yet, the tap does nothing.
         */
        override fun onItemSelect(item: SignalItem) {
            val selectedSignal = viewModel.selectedSignal
            val current = selectedSignal.value
            if (current != null) {
                val selection = ToolsViewModel.SelectedSignal(item, null)
                // selecting the already selected signal clears the selection
                if (selection == current.orNull()) {
                    selectedSignal.onNext(Optional.absent())
                } else {
                    selectedSignal.onNext(Optional.of(selection))
                }
            }
        }

        override fun onItemSettings(item: SignalItem) {
            callbacks.openSettings(item.indicator)
        }

        override fun onItemDelete(item: SignalItem) {
            viewModel.removeSignal(item)
        }

        override fun onLinkOpen(item: LinkItem) {
            // Links without a url are ignored.
            item.url?.also(callbacks::openLink)
        }
    }

    init {
        val adapter = SignalsAdapter(SignalsItemListener(context.callbacks(), context.viewModel()))

        binding.listView.adapter = adapter

        val viewModel = context.viewModel()
        // The feature flag is read once, when the delegate is created.
        val data: LiveData<List<Any>> = if (viewModel.features.isEnabled("script-indicators")) {
            val scripts = ScriptIndicators.observeScripts().map(ScriptsMapFunction(ScriptsMapper(3), 1))
            val indicators = ChartTools.observeIndicators(viewModel.chartKey)
            // combineLatest emits only after scripts, indicators and selection have each emitted
            // once, and then again on every later emission from any of them.
            val selection = viewModel.selectedSignal.observeOn(RxSchedulers.main)
            val signals = Flowable.combineLatest(scripts, indicators, selection, SignalsCombiner())
            // onErrorReturn swaps an upstream error for the fallback value and ends the stream, so
            // the LiveData never receives the error.
            LiveDataReactiveStreams.fromPublisher(
                signals.onErrorReturn(RxUtils.ErrorReturnFunction(SignalsErrorFallback(0)))
            )
        } else {
            LiveDataUtils.empty()
        }

        data.observe(this, LiveDataUtils.FunctionObserver(SignalsListObserver(adapter)))
    }
}
