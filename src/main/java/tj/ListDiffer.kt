/*
 * Compares two item lists by wrapping them in a DiffUtil callback whose item, content and payload
 * checks all go through a DiffConfig; calculate must run before diffResult is read, and it
 * installs the config on the callback before DiffUtil walks the lists.
 */
package tj

import androidx.recyclerview.widget.DiffUtil
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable

/** Computes the difference between an old and a new list of items under a [DiffConfig]. */
class ListDiffer<Item : Identifiable<*>>(oldItems: List<Item>, newItems: List<Item>) {

    val callback = Callback(oldItems, newItems)

    /**
     * Reading this before calculate throws, since the property is lateinit.
     */
    lateinit var diffResult: DiffUtil.DiffResult
        private set

    /** Runs the comparison; the result is then in [diffResult]. */
    fun calculate(config: DiffConfig<Item>): ListDiffer<Item> {
        // Set first, otherwise the callback compares with a default DiffConfig.
        callback.config = config
        diffResult = DiffUtil.calculateDiff(callback)
        // Returned for chaining, as in ListDiffer(a, b).calculate(config).diffResult.
        return this
    }

    class Callback<Item : Identifiable<*>>(val oldItems: List<Item>, val newItems: List<Item>) : DiffUtil.Callback() {
        internal var config: DiffConfig<Item> = DiffConfig()

        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            config.areItemsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            config.areContentsTheSame(oldItems[oldItemPosition], newItems[newItemPosition])
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
            config.getChangePayload(oldItems[oldItemPosition], newItems[newItemPosition])
    }
}
