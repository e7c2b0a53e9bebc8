package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A screen's list of items: [setItems] sorts them with [sorter] (when one is set) and posts them to
 * [userFlow]. With [skipSame] a list equal to the current one is not posted again; with
 * [postEmpty] false an empty list is not posted, so the screen keeps the last one it had.
 */
class ClassNames<T>(private val skipSame: Boolean, private val postEmpty: Boolean) {

    var sorter: Sorter<T>? = null

    private val items = MutableLiveData<List<T>>()

    val userFlow: LiveData<List<T>> = items

    fun setItems(list: List<T>) {
        val sorted = sorter?.sort(list) ?: list
        if (sorted.isEmpty() && !postEmpty) return
        if (skipSame && sorted == items.value) return
        items.value = sorted
    }
}
