/*
 * Displays overnight fee rows, each with a date and an amount coloured by its row's colour. submit
 * swaps the whole list and redraws everything. Each holder finds its two text views once, when it
 * is created.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import swaphistory.SwapRow

/** List of overnight fee rows: date and signed amount in the colour of its sign. */
class SwapHistoryAdapter : RecyclerView.Adapter<SwapHistoryAdapter.Holder>() {
    private var items: List<SwapRow> = emptyList()

    fun submit(rows: List<SwapRow>) {
        // The given list is kept by reference and is not copied.
        items = rows
        // A full refresh: every visible row rebinds, and no item animations run.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.swap_history_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = items[position]
        holder.date.text = row.date
        holder.amount.text = row.amount
        // row.color is used as a resolved colour int, not a resource id.
        holder.amount.setTextColor(row.color)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation fail at once if the item layout lacks either view.
         */
        val date: TextView = view.findViewById<TextView>(R.id.date)!!
        val amount: TextView = view.findViewById<TextView>(R.id.amount)!!
    }
}
