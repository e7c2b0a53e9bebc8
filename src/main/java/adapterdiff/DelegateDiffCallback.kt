package adapterdiff

import androidx.recyclerview.widget.DiffUtil
import menuitems.DelegateIdValue

/**
 * Diff of a delegate list's rows: rows with an id ([DelegateIdValue]) are the same row when their ids
 * match, other rows when they are equal; contents are the same when the rows are equal.
 */
open class DelegateDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean =
        if (oldItem is DelegateIdValue && newItem is DelegateIdValue) {
            oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
        } else {
            oldItem == newItem
        }

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
