/*
 * Builds the list of priority options for a withdrawal from the selected method and the current
 * selection, and exposes a one-shot trigger event. The view model is scoped to the fragment and
 * uses the selection view model looked up for that fragment.
 */
package com.quavenor.withdraw.priority_selector

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.withdraw.response.adapter.CommonProcessingTime
import com.quavenor.withdraw.selection.WithdrawSelectionViewModel
import livedata.LiveEvent
import io.reactivex.Flowable
import priority.PriorityItem
import priority.PriorityItemsFactory

class WithdrawPrioritySelectorViewModel(
    val selectionViewModel: WithdrawSelectionViewModel,
    val standardProcessingTime: CommonProcessingTime
) : ViewModel() {

    /**
     * combineLatest emits nothing until both streams have produced a value. After that it rebuilds
     * the list whenever either stream emits. The factory receives this view model. Errors are
     * replaced by a fallback list.
     */
    val items: LiveData<List<PriorityItem>> = LiveDataReactiveStreams.fromPublisher(
        Flowable.combineLatest(
            selectionViewModel.observeSelectedMethod(),
            selectionViewModel.selectionFlowable,
            PriorityItemsFactory(this)
        ).onErrorReturn(PriorityItemsErrorFallback())
    )

    val trigger = LiveEvent<Unit>()

    companion object {

        fun get(
            fragment: Fragment,
            standardProcessingTime: CommonProcessingTime
        ): WithdrawPrioritySelectorViewModel {
            return ViewModelProvider(
                fragment.viewModelStore,
                object : ViewModelProvider.Factory {
                    // Runs only when the fragment's store has no instance yet, so an existing
                    // instance keeps the processing time it was first created with.
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("UNCHECKED_CAST")
                        return WithdrawPrioritySelectorViewModel(
                            WithdrawSelectionViewModel[fragment],
                            standardProcessingTime
                        ) as T
                    }
                }
            ).get(WithdrawPrioritySelectorViewModel::class.java)
        }
    }
}
