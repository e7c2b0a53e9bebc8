package com.quavenor.core.ui.widget.recyclerview.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.core.LazyString
import ne.inflate
import ne.lazyText
import sj.AdapterData
import sj.AdapterItem
import uj.ItemHolder
import uj.ItemsProvider

/**
 * Simple lite RecyclerView adapter delegate template
 */
interface IQAdapterDelegate<VH : RecyclerView.ViewHolder, Item : AdapterItem<*>> {
    /**
     * @return viewType to handle in delegate
     */
    fun getViewType(): Int

    /**
     * create view holder
     */
    fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder

    fun bind(holder: VH, item: Item)

    /**
     * By default payloads are ignored and the item gets a full rebind. Override this only when the
     * holder can apply a partial update.
     */
    fun bindWithPayloads(holder: VH, item: Item, payloads: List<Any>) {
        bind(holder, item)
    }

    companion object {
        /**
         * Create a delegate based on custom item view holder implementation
         * @param viewType view type to hold
         * @param layoutResId optional layout resource id. By default uses viewType.
         * @param factory view holder creation factory
         */
        fun <VH : ItemHolder<Item>, Item : AdapterItem<*>> adapterDelegate(
            viewType: Int,
            @LayoutRes layoutResId: Int = viewType,
            factory: (View, ItemsProvider) -> VH
        ): IQAdapterDelegate<VH, Item> = object : IQAdapterDelegate<VH, Item> {
            override fun getViewType() = viewType

            override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder {
                // The adapter data is handed to the factory as its ItemsProvider, so holders can
                // look up other items.
                return inflate(layoutResId, parent).let { view ->
                    factory(view, data)
                }
            }

            override fun bind(holder: VH, item: Item) {
                holder.bind(item)
            }

            // Payload updates go to the holder, which decides whether a partial update is enough.
            override fun bindWithPayloads(holder: VH, item: Item, payloads: List<Any>) {
                holder.bindPayloads(payloads, item)
            }
        }

        /**
         * Create plain lazy string binding plain text view delegate
         * @param viewType item view type to hold
         * @param textGetter plain function which returns lazy string based on item
         */
        fun <Item : AdapterItem<*>> lazyTextViewDelegate(
            viewType: Int,
            textGetter: (Item) -> LazyString
        ): IQAdapterDelegate<InflatedViewHolder, Item> = object : IQAdapterDelegate<InflatedViewHolder, Item> {
            override fun getViewType() = viewType

            override fun createViewHolder(parent: ViewGroup, data: AdapterData) = InflatedViewHolder(viewType, parent)

            // The inflated layout's root must be a TextView, or this cast throws
            // ClassCastException.
            override fun bind(holder: InflatedViewHolder, item: Item) {
                (holder.itemView as TextView).lazyText(textGetter(item))
            }
        }

        /**
         * Create plain bindable view delegate
         * @param viewType item view type to hold
         * @param layoutResId delegate view layout
         * @param factory view binding creation factory, accepts view
         * @param binder view binding connector
         */
        fun <Binding : ViewBinding, Item : AdapterItem<*>> plainDelegate(
            viewType: Int,
            @LayoutRes layoutResId: Int = viewType,
            factory: (View) -> Binding,
            binder: Binding.(Item) -> Unit
        ): IQAdapterDelegate<BindingViewHolder<Binding>, Item> = object : IQAdapterDelegate<BindingViewHolder<Binding>, Item> {
            override fun getViewType() = viewType

            override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder {
                return inflate(layoutResId, parent).let { view ->
                    val binding = factory(view)
                    BindingViewHolder(binding)
                }
            }

            // The binder runs with the binding as its receiver.
            override fun bind(holder: BindingViewHolder<Binding>, item: Item) {
                binder(holder.binding, item)
            }
        }

        /**
         * Create plain static delegate
         * @param viewType item view type to hold
         */
        fun staticDelegate(viewType: Int): IQAdapterDelegate<InflatedViewHolder, AdapterItem<*>> =
            object : IQAdapterDelegate<InflatedViewHolder, AdapterItem<*>> {
                override fun getViewType() = viewType

                override fun createViewHolder(parent: ViewGroup, data: AdapterData) = InflatedViewHolder(viewType, parent)

                // The layout has no item-dependent content, so there is nothing to bind.
                override fun bind(holder: InflatedViewHolder, item: AdapterItem<*>) = Unit
            }

        /**
         * Create plain CharSequence binding plain text view delegate
         * @param viewType item view type to hold
         * @param textGetter plain function which returns CharSequence based on item
         */
        fun <Item : AdapterItem<*>> textViewDelegate(
            viewType: Int,
            textGetter: (Item) -> CharSequence
        ): IQAdapterDelegate<InflatedViewHolder, Item> = object : IQAdapterDelegate<InflatedViewHolder, Item> {
            override fun getViewType() = viewType

            override fun createViewHolder(parent: ViewGroup, data: AdapterData) = InflatedViewHolder(viewType, parent)

            // The inflated layout's root must be a TextView, or this cast throws
            // ClassCastException.
            override fun bind(holder: InflatedViewHolder, item: Item) {
                (holder.itemView as TextView).text = textGetter(item)
            }
        }

        /**
         * itemView is the binding's root, so the factory must build the binding on the inflated
         * view it receives.
         */
        class BindingViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

        /**
         * The view type doubles as the layout resource id here, so every delegate built on this
         * holder needs a view type that is a valid layout id.
         */
        class InflatedViewHolder(viewType: Int, parent: ViewGroup) : RecyclerView.ViewHolder(inflate(viewType, parent))

        /** A holder over a view binding, for delegates that make their own holders. */
        class IQViewHolder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)
    }
}
