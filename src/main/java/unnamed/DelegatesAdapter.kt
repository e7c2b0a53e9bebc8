package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.DiffConfig
import sj.AdapterData
import sj.AdapterItem

/**
 * A list adapter whose rows are drawn by delegates, one per view type: an item's
 * [AdapterItem.viewType] picks the delegate that creates and binds its holder. [T] names the kind
 * of item the caller lists.
 */
open class DelegatesAdapter<T : Any>(vararg delegates: IQAdapterDelegate<*, *>) :
    IQAdapter<RecyclerView.ViewHolder, AdapterItem<*>>(), AdapterData {

    /**
     * An adapter without delegates yet (they are added with [addDelegate]): `DelegatesAdapter(0)`
     * is how the compiled code passed the empty delegate list, by its length.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noDelegates: Int) : this()

    /** An adapter without delegates yet whose lists are compared by [diffCallback] (the same rows, contents, payloads). */
    constructor(diffCallback: DiffUtil.ItemCallback<Any>) : this() {
        this.diffCallback = diffCallback
    }

    private var diffCallback: DiffUtil.ItemCallback<Any>? = null

    private val delegatesByType = HashMap<Int, IQAdapterDelegate<*, *>>()

    init {
        delegates.forEach(::addDelegate)
    }

    /** Registers [delegate] for its view type; a later delegate for the same type replaces it. */
    fun addDelegate(delegate: IQAdapterDelegate<*, *>) {
        delegatesByType[delegate.getViewType()] = delegate
    }

    /** The same as [addDelegate]. */
    fun delegate(delegate: IQAdapterDelegate<*, *>) = addDelegate(delegate)

    /** The same as [addDelegate]. */
    fun add(delegate: IQAdapterDelegate<*, *>) = addDelegate(delegate)

    /** Shows [newItems]; the change is worked out off the main thread and then dispatched. */
    fun submitList(newItems: List<AdapterItem<*>>) = submitList(newItems, null)

    /** The same as [submitList]. */
    @JvmName("setItemList")
    fun setItems(newItems: List<AdapterItem<*>>) = submitList(newItems)

    /** The same as [submitList]. */
    fun setList(newItems: List<AdapterItem<*>>) = submitList(newItems)

    override fun createDiffConfig(): DiffConfig<AdapterItem<*>> = diffCallback?.let { diff ->
        object : DiffConfig<AdapterItem<*>>() {
            override fun areItemsTheSame(oldItem: AdapterItem<*>, newItem: AdapterItem<*>) = diff.areItemsTheSame(oldItem, newItem)
            override fun areContentsTheSame(oldItem: AdapterItem<*>, newItem: AdapterItem<*>) = diff.areContentsTheSame(oldItem, newItem)
            override fun getChangePayload(oldItem: AdapterItem<*>, newItem: AdapterItem<*>) = diff.getChangePayload(oldItem, newItem)
        }
    } ?: super.createDiffConfig()

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun getItemId(position: Int): Long = getItem(position).stableId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegateFor(viewType).createViewHolder(parent, this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        delegateFor(item.viewType).bind(holder, item)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val item = getItem(position)
            delegateFor(item.viewType).bindWithPayloads(holder, item, payloads)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun delegateFor(viewType: Int): IQAdapterDelegate<RecyclerView.ViewHolder, AdapterItem<*>> =
        (delegatesByType[viewType] ?: unsupportedViewType(viewType)) as IQAdapterDelegate<RecyclerView.ViewHolder, AdapterItem<*>>
}
