package com.quavenor.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A general-settings row: its view binding is inflated into [parent] (not attached) and each
 * [bind] hands the item to the holder's [bind] extension on that binding.
 */
internal abstract class BindingViewHolder<B : ViewBinding, T> private constructor(
    val binding: B,
    val data: Any?
) : RecyclerView.ViewHolder(binding.root) {

    constructor(inflate: (LayoutInflater, ViewGroup, Boolean) -> B, parent: ViewGroup, data: Any?) :
        this(inflate(LayoutInflater.from(parent.context), parent, false), data)

    val context: Context get() = itemView.context

    abstract fun B.bind(item: T)

    fun bind(item: T) = binding.bind(item)
}
