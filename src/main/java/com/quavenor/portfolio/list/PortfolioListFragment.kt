package com.quavenor.portfolio.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavenor.R
import com.quavenor.core.PortfolioTab
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.fragment.leftpanel.LeftPanelFragment
import com.quavenor.fragment.leftpanel.LeftPanelSection
import com.quavenor.fragment.leftpanel.LeftPanelViewModel
import com.quavenor.portfolio.details.LightForexPortfolioDetailsFragment
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.portfolio.list.adapter.closed.ClosedListAdapter
import com.quavenor.portfolio.list.adapter.open.OpenListAdapter
import com.quavenor.portfolio.list.adapter.pending.PendingListAdapter
import databinding.PortfolioBinding
import unnamed.PortfolioIntents
import java.util.Locale

/**
 * The trade room's portfolio (layout `portfolio`): open, pending and closed deals on three tabs,
 * over [PortfolioListViewModel]. The left panel's Portfolio section shows it, also when [PortfolioIntents] asks.
 */
class PortfolioListFragment : IQFragment(R.layout.portfolio) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = PortfolioBinding.bind(view)
        val viewModel = PortfolioListViewModel.get(this)
        val open = OpenListAdapter(viewModel)
        val pending = PendingListAdapter(viewModel)
        val closed = ClosedListAdapter(viewModel)
        binding.portfolioList.layoutManager = LinearLayoutManager(requireContext())
        binding.portfolioAppBar.addOnOffsetChangedListener(PortfolioOffsetChangedListener(binding))
        binding.portfolioToolbarTitle.setText(R.string.go_to_portfolio)

        val tabs = mapOf(
            PortfolioTab.OPEN to binding.portfolioTabOpen,
            PortfolioTab.PENDING to binding.portfolioTabPending,
            PortfolioTab.CLOSED to binding.portfolioTabClosed
        )
        fun select(tab: PortfolioTab) {
            requireArguments().putString(ARG_TAB, tab.name)
            binding.portfolioList.adapter = when (tab) {
                PortfolioTab.OPEN -> open
                PortfolioTab.PENDING -> pending
                PortfolioTab.CLOSED -> closed
            }
            tabs.forEach { (t, v) -> v.alpha = if (t == tab) 1f else 0.5f }
        }
        tabs.forEach { (tab, v) -> v.setOnClickListener { select(tab) } }
        select(PortfolioTab.valueOf(requireArguments().getString(ARG_TAB, PortfolioTab.OPEN.name)))

        observe(viewModel.groups) { items ->
            open.items = items.orEmpty()
            val pnl = items.orEmpty().filterIsInstance<OpenGroupRow>().sumOf { it.pnl }
            binding.portfolioToolbarPnl.text = String.format(Locale.US, "%+.2f", pnl)
        }
        observe(viewModel.pendingItems) { pending.items = it.orEmpty() }
        observe(viewModel.closedItems) { closed.items = it.orEmpty() }
        observe(viewModel.countState) { counts ->
            if (counts != null) {
                binding.portfolioTabOpen.showCount(R.string.portfolio_tab_open, counts.open)
                binding.portfolioTabPending.showCount(R.string.portfolio_pending, counts.pending)
                binding.portfolioTabClosed.showCount(R.string.portfolio_tab_closed, counts.closed)
            }
        }
        binding.portfolioClose.setOnClickListener { LeftPanelViewModel.get(requireActivity()).deselectSection(LeftPanelSection.PORTFOLIO) }
        observe(viewModel.events) { event ->
            when (event) {
                is PortfolioListViewModel.ListEvent.OpenPositionEvent -> openOver(
                    if (isLightForex(event.position.instrumentType)) LightForexPortfolioDetailsFragment.getEntry(event.position)
                    else PortfolioDetailsFragment.PortfolioDetailsNavigation.positionDetails(event.position)
                )
                is PortfolioListViewModel.ListEvent.PendingOrderEvent -> openOver(
                    if (isLightForex(event.pending.instrumentType)) LightForexPortfolioDetailsFragment.getEntry(event.pending)
                    else PortfolioDetailsFragment.PortfolioDetailsNavigation.orderDetails(event.pending)
                )
                else -> Unit
            }
        }

        viewModel.visibilityProcessor.onNext(true)
        PortfolioListStreams.start(viewModel)
    }

    /** A margin deal while margin trading's light (forex) mode, cross or isolated, is on: its details are the light-forex screen. */
    private fun isLightForex(type: InstrumentType): Boolean =
        type.isMarginal() && PortfolioListViewModel.get(this).marginTradingUi.currentState().let {
            it is MarginTradingUi.MarginState.Cross || it is MarginTradingUi.MarginState.Isolated
        }

    /** Opens [entry] over the list, in the list's container; back (or the screen's close) returns to the list. */
    private fun openOver(entry: NavigatorEntry) {
        val fm = parentFragmentManager
        if (fm.isStateSaved || fm.findFragmentByTag(entry.tag) != null) return
        val containerId = (requireView().parent as View).id
        fm.beginTransaction()
            .add(containerId, entry.createFragment(requireContext()), entry.tag)
            .addToBackStack(entry.tag)
            .commit()
    }

    private fun TextView.showCount(title: Int, count: Int) {
        text = getString(R.string.portfolio_tab_count, getString(title), count)
    }

    override fun onDestroyView() {
        val viewModel = PortfolioListViewModel.get(this)
        viewModel.visibilityProcessor.onNext(false)
        viewModel.clearState()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "PortfolioListFragment"
        private const val ARG_TAB = "tab"

        fun newInstance(tab: PortfolioTab) = PortfolioListFragment().apply { arguments = bundleOf(ARG_TAB to tab.name) }

        /**
         * Opens the trade room's left panel on the portfolio, on the tab [intent] asks for
         * ([PortfolioIntents.EXTRA_TAB]); the request is taken off the intent, so it is served once.
         */
        @JvmStatic
        fun openFromIntent(tradeRoom: Fragment, intent: Intent?) {
            val tab = intent?.getStringExtra(PortfolioIntents.EXTRA_TAB) ?: return
            intent.removeExtra(PortfolioIntents.EXTRA_TAB)
            val shown = tradeRoom.childFragmentManager.findFragmentByTag(LeftPanelFragment.TAG)
                ?.childFragmentManager?.findFragmentByTag(TAG) as? PortfolioListFragment
            if (shown != null && shown.view != null) {
                shown.requireView().requireViewById<View>(
                    when (PortfolioTab.valueOf(tab)) {
                        PortfolioTab.OPEN -> R.id.portfolioTabOpen
                        PortfolioTab.PENDING -> R.id.portfolioTabPending
                        PortfolioTab.CLOSED -> R.id.portfolioTabClosed
                    }
                ).performClick()
                return
            }
            LeftPanelViewModel.get(tradeRoom.requireActivity())
                .selectSection(LeftPanelSection.PORTFOLIO, bundleOf(LeftPanelFragment.ARG_TAB to tab))
        }
    }
}
