package com.quavenor.core.ui.widget.recyclerview.adapter

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import unnamed.DelegatesAdapter

/** A list row of a delegates adapter: [sj.AdapterItem] with any kind of id. */
typealias AdapterItem = sj.AdapterItem<*>

/** A delegate that shows its rows with one layout, whose id is its view type. */
interface AdapterDelegate : IQAdapterDelegate<RecyclerView.ViewHolder, AdapterItem> {
    @LayoutRes
    fun getLayoutId(): Int

    override fun getViewType(): Int = getLayoutId()
}

/** A row with no content of its own (a progress or empty row): the layout [layoutId] as it is. */
class LayoutItem(@LayoutRes layoutId: Int) :
    IQAdapterDelegate<IQAdapterDelegate.Companion.InflatedViewHolder, AdapterItem> by IQAdapterDelegate.staticDelegate(layoutId)

/** An adapter whose rows are drawn by [delegates], one per view type. */
fun createDelegatesAdapter(vararg delegates: IQAdapterDelegate<*, *>): DelegatesAdapter<Any> = DelegatesAdapter(*delegates)

/** See [createDelegatesAdapter]. */
fun adapterOf(vararg delegates: IQAdapterDelegate<*, *>): DelegatesAdapter<Any> = DelegatesAdapter(*delegates)

/** See [createDelegatesAdapter]. */
fun createAdapter(vararg delegates: IQAdapterDelegate<*, *>): DelegatesAdapter<Any> = DelegatesAdapter(*delegates)

/** See [createDelegatesAdapter]. */
object AdapterFactory {
    @JvmStatic
    fun create(vararg delegates: IQAdapterDelegate<*, *>): DelegatesAdapter<Any> = DelegatesAdapter(*delegates)
}

/** See [createDelegatesAdapter]. */
object Adapters {
    @JvmStatic
    fun create(vararg delegates: IQAdapterDelegate<*, *>): DelegatesAdapter<Any> = DelegatesAdapter(*delegates)
}
