package balancefields

import android.view.View
import android.widget.TextView
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterItem
import com.quavenor.tips.margin.Tip
import sj.AdapterData
import u9.BalanceField
import viewholders.BindableViewHolder

/** One field of a balance (item_balance_field): its title and value; its info icon asks [onTip] for the field's tip. */
class BalanceFieldViewHolder(
    view: View,
    val data: AdapterData,
    private val onTip: (Pair<View, Tip>) -> Unit
) : BindableViewHolder(view) {

    private val title: TextView = view.requireViewById(R.id.title)
    private val value: TextView = view.requireViewById(R.id.value)
    private val info: View = view.requireViewById(R.id.info)

    override fun bind(item: AdapterItem, payloads: List<Any>) {
        val field = item as BalanceField
        value.text = field.value
        // a changed value only redraws the value
        if (payloads.isNotEmpty()) return
        title.text = field.title
        info.visibility = if (field.tip != null) View.VISIBLE else View.GONE
        info.setOnClickListener { v -> field.tip?.let { onTip(v to it) } }
    }
}
