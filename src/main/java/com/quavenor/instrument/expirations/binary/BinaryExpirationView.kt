/*
 * Shows the expiration chooser and sends taps back to its view model. `initView` observes the view
 * model's expirations. On each state it writes the payout and hands the whole row list to
 * `ItemsAdapter`, together with click handlers chosen for turbo or binary. The adapter keeps the
 * rows and the two callbacks in fields and rebinds every row on each submit, so a tap always
 * reaches the handlers of the latest state.
 */
package com.quavenor.instrument.expirations.binary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import se.ViewDelegate

/**
 * The binary/turbo expiration chooser's view: the option's payout and its list of expirations
 * (binary ones grouped by hour). A tap on an expiration selects it, on a group opens or closes it.
 */
class BinaryExpirationView(
    private val host: Fragment,
    private val viewModel: BinaryExpirationChooserViewModel
) : ViewDelegate(R.layout.instrument_binary_expiration_chooser) {

    override fun initView(view: View) {
        val profit = view.requireViewById<TextView>(R.id.expirationChooserProfit)
        val list = view.requireViewById<RecyclerView>(R.id.expirationChooserList)
        val adapter = ItemsAdapter()
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // Observing with the view's lifecycle stops updates once the fragment's view is destroyed,
        // so rows are never written into a dead view.
        viewModel.expirations.observe(host.viewLifecycleOwner) { state ->
            // an option has the list of its own type: turbo or binary
            val turbo = state.turboInfo
            // Turbo info wins when both are present. A state with neither returns early and leaves
            // the previous payout and rows on screen.
            val info = turbo ?: state.binaryInfo ?: return@observe
            profit.text = view.context.getString(R.string.binary_expiration_profit, info.profit)
            adapter.submit(
                info.expirationItems,
                if (turbo != null) TurboItemClickHandler(viewModel) else BinaryItemClickHandler(viewModel),
                BinaryGroupClickHandler(viewModel)
            )
        }
    }

    private class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<ExpirationListItem> = emptyList()
        private var onItemClick: (ExpirationItem) -> Unit = {}
        private var onGroupClick: (GroupItem) -> Unit = {}

        fun submit(items: List<ExpirationListItem>, onItemClick: (ExpirationItem) -> Unit, onGroupClick: (GroupItem) -> Unit) {
            this.items = items
            this.onItemClick = onItemClick
            this.onGroupClick = onGroupClick
            // A full rebind is needed because the callbacks may change with the rows, and every
            // row's click listener has to be replaced.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        /**
         * There is only one view type. The item layout's root must be a `TextView`, because
         * `onBindViewHolder` casts to it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.instrument_binary_expiration_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as TextView
            val item = items[position]
            // Group rows always report false here, so they never show as selected.
            row.isSelected = item.isSelected
            when (item) {
                is ExpirationItem -> {
                    row.text = item.text
                    row.setOnClickListener { onItemClick(item) }
                }
                is GroupItem -> {
                    row.text = item.title
                    row.setOnClickListener { onGroupClick(item) }
                }
                is ExpirationHeader -> {
                    row.text = item.date
                    // A recycled holder may still carry a listener from an earlier row, so header
                    // rows clear it to stay inert.
                    row.setOnClickListener(null)
                }
            }
        }
    }
}
