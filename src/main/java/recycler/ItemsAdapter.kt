/*
 * Keeps the menu's rows in a list that submitList swaps out whole; RecyclerView reads the count
 * from that list, and the one delegate makes every holder and binds each holder to its row.
 */
package recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import selectormenu.SelectorMenuItem
import selectormenu.SelectorMenuItemDelegate

/** Shows the selector menu's rows, each made and bound by [delegate]. */
class ItemsAdapter(private val delegate: SelectorMenuItemDelegate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<SelectorMenuItem> = emptyList()

    fun submitList(list: List<SelectorMenuItem>) {
        // Every row is redrawn because no diff between the old and new lists is worked out.
        items = list
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = delegate.createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegate.bind(holder, items[position])
}
