/*
 * An observer on selectedIds that sets combinedSelection to the union of the incoming ids and the
 * current pendingSelectedIds.
 */
package com.quavenor.portfolio

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

internal class SelectedIdsWithPendingMerger(
    private val combinedSelection: MediatorLiveData<Set<String>>,
    private val pendingSelectedIds: MutableLiveData<Set<String>>
) : (Set<String>?) -> Unit {
    override fun invoke(selectedIds: Set<String>?) {
        // A null on either side counts as an empty set.
        combinedSelection.value = selectedIds.orEmpty() + pendingSelectedIds.value.orEmpty()
    }
}
