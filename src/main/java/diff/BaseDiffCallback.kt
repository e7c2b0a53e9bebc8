package diff

import androidx.recyclerview.widget.DiffUtil
import menuitems.DelegateIdValue

/**
 * Diff of a list's rows of type [T]: rows with an id ([DelegateIdValue]) are the same row when their
 * class and id match, other rows when they are equal; contents are the same when the rows are equal.
 */
open class BaseDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        if (oldItem is DelegateIdValue && newItem is DelegateIdValue) {
            oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id
        } else {
            oldItem == newItem
        }

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
