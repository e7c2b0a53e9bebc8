/*
 * An observer on pending ids that sets combinedSelection to their union with the current
 * selectedIds.
 */
package com.quavenor.portfolio

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

internal class SelectedIdsWithRolloverMerger(
    private val combinedSelection: MediatorLiveData<Set<String>>,
    private val selectedIds: MutableLiveData<Set<String>>
) : (Set<String>?) -> Unit {
    override fun invoke(pendingIds: Set<String>?) {
        // A null on either side counts as an empty set.
        combinedSelection.value = selectedIds.value.orEmpty() + pendingIds.orEmpty()
    }
}
