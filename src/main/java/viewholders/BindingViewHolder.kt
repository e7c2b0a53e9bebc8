package viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list row over a view binding inflated into [parent] (not attached); each [bind] hands the item
 * to the holder's [bind] extension on that binding.
 */
abstract class BindingViewHolder<T, B : ViewBinding> private constructor(
    val binding: B,
    val data: Any?
) : RecyclerView.ViewHolder(binding.root) {

    constructor(inflate: (LayoutInflater, ViewGroup, Boolean) -> B, parent: ViewGroup, data: Any?) :
        this(inflate(LayoutInflater.from(parent.context), parent, false), data)

    abstract fun B.bind(item: T)

    fun bind(item: T) = binding.bind(item)
}
