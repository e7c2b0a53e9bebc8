/*
 * A base RecyclerView adapter that holds its list in items and updates it by diffing the old list
 * against a new one with ListDiffer. submitList stores the differ in diffHelper and runs
 * DiffDispatcher on AppSchedulers.background. submitListSync does the diff on the calling thread
 * with the lazily built DiffConfig, then swaps in the new list and dispatches the changes. get
 * serves ItemsProvider and returns null for an out-of-range index.
 */
package com.quavenor.core.ui.widget.recyclerview.adapter

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import di.AppSchedulers
import sj.DiffDispatcher
import tj.ListDiffer
import uj.ItemsProvider

@StabilityInferred(parameters = 0)
abstract class IQAdapter<VH : RecyclerView.ViewHolder, Item : Identifiable<*>> : RecyclerView.Adapter<VH>(), ItemsProvider {

    /**
     * createDiffConfig runs at most once, on the first submitListSync; subclasses override it to
     * change the diff config.
     */
    private val diffConfigLazy = lazy { createDiffConfig() }

    var diffHelper: ListDiffer<Item>? = null

    /**
     * Volatile makes a list written on one thread visible to reads on others.
     */
    @Volatile
    var items: List<Item> = emptyList()

    /**
     * Unlike getItem, an out-of-range index returns null instead of throwing.
     */
    final override fun get(index: Int): Any? {
        return items.getOrNull(index)
    }

    override fun getItemCount(): Int = items.size

    open fun createDiffConfig(): DiffConfig<Item> {
        return DiffConfig()
    }

    /**
     * Returns the item at the given [index].
     */
    fun getItem(index: Int): Item = items[index]

    fun submitList(newItems: List<Item>, onDiffCalculateFinished: ((List<Item>, List<Item>) -> Unit)?) {
        // The differ compares against items as they are when this call is made.
        val differ = ListDiffer(items, newItems)
        diffHelper = differ
        AppSchedulers.background.execute(DiffDispatcher(differ, this, onDiffCalculateFinished))
    }

    fun submitListSync(newItems: List<Item>) {
        ListDiffer(items, newItems)
            .calculate(diffConfigLazy.value)
            .apply {
                // items is replaced before dispatching so getItemCount already reports the new
                // list when RecyclerView handles the updates.
                items = callback.newItems
                diffResult.dispatchUpdatesTo(this@IQAdapter)
            }
    }

    companion object {
        @JvmStatic
        fun unsupportedViewType(viewType: Int): Nothing {
            throw IllegalArgumentException("Unsupported viewType: $viewType")
        }
    }
}
