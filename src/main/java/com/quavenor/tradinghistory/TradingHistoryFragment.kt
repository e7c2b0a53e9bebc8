/*
 * Shows the closed positions that pass the applied trading-history filters and lets the user
 * change those filters. Shared state lives in the activity-scoped module view model, whose
 * repository provides the filters as a flow. That flow is combined with the closed positions, run
 * through TradingHistoryFilterRule and pushed into a private list adapter. Filter labels come from
 * a separate filters view model, observed with the view lifecycle. The stream is subscribed in
 * onViewCreated and disposed in onDestroyView, so it does not outlive the view.
 */
package com.quavenor.tradinghistory

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.scale
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.PositionFormat
import com.quavenor.portfolio.position.Position
import com.quavenor.portfolio.position.adapter.PortfolioPositionAdapter
import com.quavenor.tradinghistory.filter.TradingHistoryModuleViewModel
import com.quavenor.tradinghistory.filter.asset.AssetFilterFragment
import com.quavenor.tradinghistory.filter.date.DateFilterFragment
import com.quavenor.tradinghistory.filter.container.TradingHistoryFilterType
import com.quavenor.tradinghistory.filter.container.TradingHistoryFiltersViewModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import navigation.AppNavigator

/**
 * The trading history: the user's closed positions under the applied filters (period, assets,
 * instrument types, balance), newest first; a position opens its details. The period and asset
 * labels open their filter screens, the type label a check list of the types.
 */
class TradingHistoryFragment : IQFragment(R.layout.fragment_trading_history) {

    /**
     * Null before the first view is created and after each view is destroyed.
     */
    private var subscription: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = TradingHistoryBinding.bind(view)
        val module = TradingHistoryModuleViewModel.get(this)
        val filters = TradingHistoryFiltersViewModel.get(this)

        // Observed with viewLifecycleOwner, so updates stop once the view is destroyed; a missing
        // map key sets the label to empty text.
        filters.filterLabels.observe(viewLifecycleOwner) { labels ->
            binding.dateFilter.text = labels[TradingHistoryFilterType.DATE]
            binding.assetFilter.text = labels[TradingHistoryFilterType.ASSET]
            binding.typeFilter.text = labels[TradingHistoryFilterType.TYPE]
        }
        binding.dateFilter.setOnClickListener { AppNavigator.open(this, DateFilterFragment.navEntry()) }
        binding.assetFilter.setOnClickListener { AppNavigator.open(this, AssetFilterFragment.navEntry()) }
        binding.typeFilter.setOnClickListener {
            // If the current filter has no value yet, the tap does nothing.
            val types = module.repository.currentFilter.value?.instrumentFilter ?: return@setOnClickListener
            // checked mirrors available index by index: available [A, B, C] with selected [B]
            // gives [false, true, false]. The dialog's listener edits this array in place.
            val checked = BooleanArray(types.available.size) { types.available[it] in types.selected }
            AlertDialog.Builder(requireContext())
                .setMultiChoiceItems(types.available.map { it.serverValue }.toTypedArray(), checked) { _, index, on -> checked[index] = on }
                .setPositiveButton(R.string.history_apply) { _, _ ->
                    module.filters.setInstrumentFilter(types.copy(selected = types.available.filterIndexed { index, _ -> checked[index] }))
                    module.filters.applyChanges()
                }
                .show()
        }

        // Clicks on a Position that is not a PortfolioPositionAdapter are ignored. For one that
        // is, its wrapped position goes to navigation.
        val adapter = Adapter { position ->
            (position as? PortfolioPositionAdapter)?.let { module.navigation.openPositionDetails(this, it.position) }
        }
        binding.positions.layoutManager = LinearLayoutManager(requireContext())
        binding.positions.adapter = adapter

        // Emits once both sources have emitted, and again on each change of either. The rule reads
        // the current time on every emission, so a period such as the last 7 days is measured from
        // that moment.
        subscription = Flowable.combineLatest(
            PortfolioManager.Impl.getClosedPositions(),
            module.repository.tradingHistoryFilterFlow
        ) { positions, applied -> TradingHistoryFilterRule.apply(positions, applied, System.currentTimeMillis()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ positions ->
                adapter.submit(positions)
                // The empty text shows for an empty result and also when the stream fails. A
                // failure ends the subscription and leaves the last submitted list on screen.
                binding.emptyText.visibility = if (positions.isEmpty()) View.VISIBLE else View.GONE
            }, { binding.emptyText.visibility = View.VISIBLE })

        binding.close.setOnClickListener { module.navigation.close(this) }
    }

    override fun onDestroyView() {
        // Disposed before super so no later emission reaches this view's widgets.
        subscription?.dispose()
        subscription = null
        super.onDestroyView()
    }

    /**
     * Each submit replaces the whole list and redraws every row, with no diffing.
     */
    private class Adapter(private val onClick: (Position) -> Unit) : RecyclerView.Adapter<Holder>() {
        private var items: List<Position> = emptyList()
        private val format = PositionFormat()

        fun submit(positions: List<Position>) {
            items = positions
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.trading_history_item, parent, false))

        override fun onBindViewHolder(holder: Holder, index: Int) {
            val position = items[index]
            // Scale and code are set on the one shared format before each row. If the balance or
            // its currency is not found, the previous row's settings remain.
            BalanceMediator.findBalanceById(position.balanceId)?.currency?.let { format.currencyScale = it.scale; format.currencyCode = it.code }
            holder.name.text = position.instrumentType.serverValue
            holder.time.text = format.formatDateTime(position.createdTime)
            // the realized result: a margin deal's closing profit, an option's payout less its amount
            val result = if (position.instrumentType.isMarginal) position.closeAmount else position.closeAmount - position.investAmount
            // For example, an option with invest 100 and close 180 shows 80, while a margin deal
            // with close amount 25 shows 25.
            holder.result.text = format.formatCurrency(result)
            holder.itemView.setOnClickListener { onClick(position) }
        }
    }

    /**
     * Throws at creation if the item layout lacks name, time or result.
     */
    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.name)!!
        val time: TextView = view.findViewById<TextView>(R.id.time)!!
        val result: TextView = view.findViewById<TextView>(R.id.result)!!
    }

    companion object {
        /**
         * Carries no arguments, since the screen reads its state from the activity-scoped view
         * models.
         */
        fun navEntry(): NavigatorEntry =
            NavigatorEntry.from(TradingHistoryFragment::class.java, null, TradingHistoryFragment::class.java.name)
    }
}
