package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import uj.ItemsProvider

/**
 * A list row that shows items of type [T] taken from [data]. [bindItem] shows one; [item] is the
 * item at the row's current position. The int is the compiled dispatch index and picks nothing.
 */
abstract class BaseViewHolder<T>(
    view: View,
    val data: ItemsProvider,
    @Suppress("UNUSED_PARAMETER") index: Int
) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)

    fun bindItem(item: T) = bind(item)

    /** The item at this row's position, or null while the row is not bound. */
    @Suppress("UNCHECKED_CAST")
    val item: T?
        get() = bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { data.get(it) as T? }
}
