/*
 * Keeps a searchable list of per-feature item view models built from the feature repository's
 * stream, and sends the edited ones to the backdoor repository. On init, a coroutine converts the
 * reactive items publisher to a flow, takes each emission's map values, wraps each value through
 * the factory and replaces the whole list. Each emission therefore rebuilds every item. If the
 * upstream fails, the list becomes empty. The visible items are derived from that list and the
 * query text.
 */
package com.quavenor.debugmenu.debugmenu.feature.v2

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import backdoor.BackdoorRepository
import features.FeatureRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow

class DebugConsoleFeatureListViewModelImpl(
    private val features: FeatureRepository,
    private val backdoor: BackdoorRepository,
    private val factory: FeatureItemViewModelFactory
) : ViewModel(), DebugConsoleFeatureListViewModel {
    private val _featureItems = mutableStateOf(emptyList<DebugConsoleFeatureViewModel>())
    private val _query = mutableStateOf("")

    override val query: String
        get() = _query.value

    /**
     * Recomputed only when the query or the list state changes. The match is a case-insensitive
     * substring test, so "pay" matches "PaymentFlow", and an empty query returns the list as it
     * is.
     */
    override val visibleItems: List<DebugConsoleFeatureViewModel> by derivedStateOf {
        if (query.isEmpty()) _featureItems.value
        else _featureItems.value.filter { it.name.contains(query, true) }
    }

    override val onQueryChanged: (String) -> Unit = { _query.value = it }

    override val clearAction: () -> Unit = { _query.value = "" }

    // Hands the edited features over to the backdoor
    override val applyAction: () -> Unit = {
        backdoor.update(_featureItems.value.filter { it.isChanged }.map { it.raw })
    }

    init {
        // The Default dispatcher keeps the mapping and item creation off the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            features
                .items
                .asFlow()
                .map { it.values }
                .catch { emit(emptyList()) }
                .collect { fl ->
                    _featureItems.value = fl.map { factory.create(it) }
                }
        }
    }
}
