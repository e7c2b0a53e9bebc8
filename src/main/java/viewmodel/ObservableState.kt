package viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * A list a Compose screen observes: [items] holds the latest list given to [updateList]. It starts with the given
 * [isLoading] and [isEmpty] flags; each update ends the loading and says whether the list is empty.
 */
class ObservableState<T>(isLoading: Boolean, isEmpty: Boolean) {
    val items: SnapshotStateList<T> = mutableStateListOf()

    var isLoading: Boolean by mutableStateOf(isLoading)
        private set

    var isEmpty: Boolean by mutableStateOf(isEmpty)
        private set

    fun updateList(list: List<T>) {
        items.clear()
        items.addAll(list)
        isEmpty = list.isEmpty()
        isLoading = false
    }
}
