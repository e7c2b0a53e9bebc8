/*
 * Builds the invest positions panel. It looks up the required views, fills a header row with a
 * separator, and wires a list adapter to the portfolio view model. Two observers drive the panel:
 * one hides the header while there are no invest positions, and the other feeds invest items to
 * the adapter and shows the no-deals text when that list is empty. Both observers are bound to the
 * host's view lifecycle owner, so initView can only run once the host has a view.
 */
package com.quavenor.portfolio.hor.invest

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ext.configure
import com.quavenor.core.ext.drawable
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterFactory
import com.quavenor.core.ui.widget.recyclerview.adapter.LayoutItem
import com.quavenor.portfolio.hor.PortfolioViewModel
import controller.PositionsStore
import ne.ctx
import se.ViewDelegate
import sn.InvestBinding
import sn.InvestHeaderBinding
import ui.Dimens.dimenPx

class InvestPositionsDelegate(val host: IQFragment) : ViewDelegate(R.layout.hor_portfolio_invest_delegate) {

    override fun initView(view: View) {
        val viewModel = PortfolioViewModel.get(host)
        val root = view as ConstraintLayout
        // Each required child is looked up by id. A missing one fails at once, naming its
        // resource, instead of turning up later as a null.
        val investHeader = ViewBindings.findChildViewById<LinearLayout>(view, R.id.investHeader)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.investHeader))
        val investList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.investList)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.investList))
        val noDealsText = ViewBindings.findChildViewById<TextView>(view, R.id.noDealsText)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.noDealsText))
        val binding = InvestBinding(investHeader, noDealsText, root, investList)

        // The adapter handles two kinds of items: a progress row built from a plain layout, and
        // strike rows, whose holder gets a positions store and the view model.
        val adapter = AdapterFactory.create(
            LayoutItem(R.layout.item_progress),
            StrikeViewHolder(PositionsStore(host.ctx()), viewModel)
        )

        val headerView = LayoutInflater.from(host.ctx())
            .inflate(R.layout.hor_portfolio_item_invest_header, investHeader, false)
        // These lookups only check that the header layout has all six columns; the views they find
        // are not kept.
        ViewBindings.findChildViewById<TextView>(headerView, R.id.asset)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.asset))
        ViewBindings.findChildViewById<TextView>(headerView, R.id.average)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.average))
        ViewBindings.findChildViewById<TextView>(headerView, R.id.current)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.current))
        ViewBindings.findChildViewById<TextView>(headerView, R.id.pnl)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.pnl))
        ViewBindings.findChildViewById<TextView>(headerView, R.id.qty)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.qty))
        ViewBindings.findChildViewById<TextView>(headerView, R.id.value)
            ?: throw NullPointerException("Missing required view with ID: " + headerView.resources.getResourceName(R.id.value))
        val headerBinding = InvestHeaderBinding(headerView as LinearLayout)
        investHeader.addView(headerBinding.root)

        val separatorView = View(host.ctx()).apply {
            // The separator fills the header's width, and its height comes from the separator
            // dimension.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenPx(R.dimen.separator, this))
            background = context.drawable(R.drawable.separator_portfolio_list)
        }
        investHeader.addView(separatorView)
        // Hidden until the positions observer reports at least one position.
        investHeader.visibility = View.GONE

        viewModel.investUseCase.positions.observe(host.viewLifecycleOwner) {
            binding.investHeader.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
        }

        investList.adapter = adapter
        adapter.registerAdapterDataObserver(
            InvestListAdapterObserver(
                investList,
                adapter
            )
        )
        investList.configure()
        investList.addItemDecoration(
            DividerItemDecoration(host.ctx(), DividerItemDecoration.VERTICAL).apply {
                setDrawable(host.ctx().drawable(R.drawable.separator_portfolio_list))
            }
        )

        // Each new list goes to submitList. An empty list shows the no-deals text in place of
        // rows.
        viewModel.investUseCase.investItems.observe(host.viewLifecycleOwner) {
            binding.noDealsText.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(it)
        }
    }
}
