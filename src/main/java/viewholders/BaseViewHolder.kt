package viewholders

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** A list row over its [binding] that shows items of [Item] from [data]. */
abstract class BaseViewHolder<out Binding : ViewBinding, Item>(val binding: Binding, val data: Any) :
    RecyclerView.ViewHolder(binding.root)
