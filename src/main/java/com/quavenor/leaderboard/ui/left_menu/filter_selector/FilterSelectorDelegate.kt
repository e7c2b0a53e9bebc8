/*
 * Renders each SelectorItem as a single TextView row. It sends taps to the left-menu view model
 * through SelectorItemHandler, which is given this delegate. The delegate exposes the view model
 * as filterSelectorUseCase, and a selector that applies a picked filter.
 */
package com.quavenor.leaderboard.ui.left_menu.filter_selector

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import ne.inflate
import sj.AdapterData
import unnamed.LeaderboardLeftMenuViewModel
import unnamed.LeaderboardFilter
import unnamed.SelectorItem
import vx.FilterSelectorDelegate.FilterSelector

/** The selector's rows: one value of the open filter each, the current one checked; a tap picks it ([SelectorItemHandler]). */
internal class FilterSelectorDelegate(private val vm: LeaderboardLeftMenuViewModel) : IQAdapterDelegate<RecyclerView.ViewHolder, SelectorItem>,
    vx.FilterSelectorDelegate {
    /**
     * The cast throws for any value that is not a LeaderboardFilter.
     */
    override val selector = FilterSelector { vm.selectFilter(it as LeaderboardFilter) }
    override val filterSelectorUseCase get() = vm

    override fun getViewType() = R.layout.item_leaderboard_filter_selector

    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflate(R.layout.item_leaderboard_filter_selector, parent)) {}

    override fun bind(holder: RecyclerView.ViewHolder, item: SelectorItem) {
        val view = holder.itemView as TextView
        val text = item.text.get(view.context)
        // When a flag is present, it is put before the text with a space: flag "X" and text "Y"
        // show as "X Y".
        view.text = if (item.flag.isNullOrEmpty()) text else "${item.flag} $text"
        // isActivated carries the selection into the row's drawable state.
        view.isActivated = item.isSelected
        // A fresh listener is set on every bind, so a recycled row always acts on the item it now
        // shows.
        view.setOnClickListener { SelectorItemHandler(this)(item) }
    }
}
