/*
 * Shows one offered promo code as a plain padded text chip in a list, and a tap copies that code
 * into the promo-code input owned by the given PromocodeInputDelegate. Item and Holder carry data
 * and view; bind joins them and wires the tap.
 */
package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.deposit.dark.perform.promocode.input.PromocodeInputDelegate
import promocodes.PromocodeItem
import sj.AdapterData
import sj.AdapterItem

/** A promo code on offer in the deposit's promo-code block: its code and title; a tap puts the code into the input. */
class PromocodeAdapterDelegate(private val input: PromocodeInputDelegate) :
    IQAdapterDelegate<PromocodeAdapterDelegate.Holder, PromocodeAdapterDelegate.Item> {

    class Item(val promocode: PromocodeItem) : AdapterItem<Long> {
        /**
         * The item's id is the promo code's own id, so two entries for the same code share an id.
         */
        override val id: Long get() = promocode.promocode.id
        /**
         * Item.viewType and getViewType report the same constant, which pairs this item with this
         * delegate's holder.
         */
        override val viewType: Int get() = VIEW_TYPE
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getViewType(): Int = VIEW_TYPE

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        Holder(TextView(parent.context).apply {
            setBackgroundResource(R.drawable.bg_grey_blur_10_radius_4)
            setTextColor(context.getColor(R.color.white))
            // These padding values are raw pixels, not dp.
            setPadding(16, 8, 16, 8)
        })

    override fun bind(holder: Holder, item: Item) {
        val promocode = item.promocode.promocode
        // Empty parts are dropped before joining, so no stray separator shows: code "A1" with
        // title "Bonus" gives "A1 · Bonus", and an empty title gives just "A1".
        holder.text.text = listOf(promocode.code, promocode.title).filter { it.isNotEmpty() }.joinToString(" · ")
        // The listener is set again on every bind, so a recycled holder always copies the code of
        // the item it shows now.
        holder.text.setOnClickListener { input.binding.input.setText(promocode.code) }
    }

    companion object {
        const val VIEW_TYPE = 0x50C0DE
    }
}
