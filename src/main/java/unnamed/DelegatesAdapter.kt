package unnamed

import android.view.ViewGroup
<<<<<<< HEAD
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows are made and bound by delegates: each item goes to the first delegate
 * that takes it. [viewTypeOffset] is added to the delegates' indexes to make the view types.
 */
open class DelegatesAdapter<T>(private val viewTypeOffset: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Makes and binds the rows of one kind of item. */
    interface Delegate {

        @LayoutRes
        fun getLayoutId(): Int

        fun isForItem(item: AdapterItem): Boolean = true

        fun createViewHolder(parent: ViewGroup, adapter: DelegatesAdapter<*>): RecyclerView.ViewHolder

        fun bind(holder: RecyclerView.ViewHolder, item: AdapterItem)

        fun bindWithPayloads(holder: RecyclerView.ViewHolder, item: AdapterItem, payloads: List<Any>) = bind(holder, item)
    }

    private val delegates = ArrayList<Delegate>()

    var items: List<T> = emptyList()
        private set

    fun addDelegate(delegate: Delegate) {
        delegates.add(delegate)
    }

    fun setItems(newItems: List<T>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position] as AdapterItem
        val index = delegates.indexOfFirst { it.isForItem(item) }
        check(index >= 0) { "No delegate for $item" }
        return viewTypeOffset + index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegates[viewType - viewTypeOffset].createViewHolder(parent, this)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates[holder.itemViewType - viewTypeOffset].bind(holder, items[position] as AdapterItem)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else delegates[holder.itemViewType - viewTypeOffset].bindWithPayloads(holder, items[position] as AdapterItem, payloads)
    }
=======
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapter
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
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
    fun setItems(newItems: List<AdapterItem<*>>) = submitList(newItems)

    /** The same as [submitList]. */
    fun setList(newItems: List<AdapterItem<*>>) = submitList(newItems)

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
>>>>>>> main
}
