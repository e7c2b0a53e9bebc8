package uj

import android.view.View

/**
 * A row holder of a delegate list: [viewType] is the row kind it shows; a change with payloads goes
 * to [bindWithPayloads], which rebinds the whole row unless the holder does less.
 */
abstract class FromPipsCalculatorUseCase<Item>(view: View, data: ItemsProvider, val viewType: Int) : ItemHolder<Item>(view, data) {

    abstract override fun bind(item: Item)

    open fun bindWithPayloads(payloads: List<Any>, item: Item) = bind(item)

    override fun bindPayloads(payloads: List<Any>, item: Item) = bindWithPayloads(payloads, item)
}
