package bz

import android.view.View
import menuitems.MenuGroupItem
import uj.ItemHolder

/**
 * A click on an expandable row: opens or closes its group, tells the group's listener and has every
 * row of the list redrawn with the "expanded" payload (the group's arrow turns, its rows show or hide).
 */
class BalanceMediator(private val holder: ItemHolder<*>) : View.OnClickListener {
    override fun onClick(view: View) {
        val item = holder.item as? MenuGroupItem ?: return
        item.expanded = !item.expanded
        item.toggleListener?.invoke(item)
        val adapter = holder.bindingAdapter ?: return
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "expanded")
    }
}
