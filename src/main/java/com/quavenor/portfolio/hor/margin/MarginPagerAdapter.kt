/*
 * Builds the margin portfolio pager, one page per entry in tabs, each a list layout with a header
 * at index 0, a separator at index 1 and a RecyclerView fed from a use case's LiveData. Each page
 * view is tagged with its MarginTab, so getItemPosition can map existing pages back to positions
 * when tabs changes. Scroll positions go through saveState as a Bundle of layout manager states.
 * restoreState only stores them in openState and pendingState, and they reach a list when
 * instantiateItem next builds that tab's page, so restoreState must run first to have any effect.
 */
package com.quavenor.portfolio.hor.margin

import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.PagerAdapter
import com.quavenor.R
import com.quavenor.core.ext.configure
import com.quavenor.core.ext.drawable
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterFactory
import unnamed.DelegatesAdapter
import com.quavenor.core.ui.widget.recyclerview.adapter.LayoutItem
import com.quavenor.portfolio.hor.PortfolioCounts
import com.quavenor.portfolio.hor.PortfolioViewModel
import common.contextOf
import controller.PositionsStore
import logging.Logger
import sn.MarginOpenHeaderBinding
import sn.PendingHeaderBinding
import ui.Dimens.dimenPx
import com.quavenor.portfolio.hor.invest.InvestListAdapterObserver
import unnamed.ClickAnimations

/**
 * The fragment supplies the view model, the context and the viewLifecycleOwner that every LiveData
 * observer of a page is bound to.
 */
internal class MarginPagerAdapter(
    val fragment: IQFragment
): PagerAdapter() {
    /**
     * Page positions index straight into this list; getCount, getPageTitle and getItemPosition all
     * read it directly.
     */
    val tabs = ArrayList<MarginTab>()
    /**
     * Read only by getPageTitle, where a zero count leaves the title without a suffix.
     */
    var counts = PortfolioCounts(0, 0, false)

    /**
     * Saved scroll state for the ACTIVE list, set by restoreState and applied when that page is
     * instantiated.
     */
    var openState: Parcelable? = null
    /**
     * Layout manager of the ACTIVE page built most recently; saveState reads it, and it stays null
     * until that page exists.
     */
    var openLayoutManager: LinearLayoutManager? = null

    var pendingState: Parcelable? = null
    var pendingLayoutManager: LinearLayoutManager? = null

    /**
     * Builds a fresh page on every call and returns the page view itself as the key object, which
     * isViewFromObject compares against.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val model = PortfolioViewModel.get(fragment)
        val context = contextOf(fragment)
        val tab = tabs[position]
        val inflater = LayoutInflater.from(context)
        val storeFactory = PositionsStore(context)
        val layoutManager = LinearLayoutManager(context)

        // The page is inflated unattached and then added once, explicitly, before its header and
        // separator are inserted.
        val containerView = inflater.inflate(R.layout.hor_portfolio_margin_list, container, false)
        container.addView(containerView)
        // Smart-casts containerView so addView with an index can be used; a layout whose root is
        // not a LinearLayout throws here.
        containerView as LinearLayout

        val positions = ViewBindings.findChildViewById<RecyclerView>(containerView, R.id.positions)
            ?: throw NullPointerException("Missing required view with ID: " + containerView.resources.getResourceName(R.id.positions))
        when (tab) {
            MarginTab.ACTIVE -> {
                val headerView = inflater.inflate(R.layout.hor_portfolio_item_margin_open_header, container, false)
                // Fails early if any expected header child is missing, even though the binding
                // below keeps only closeAll.
                headerView.requireChildViews(R.id.asset, R.id.closeAll, R.id.curr, R.id.open, R.id.qty, R.id.tpsl)
                val headerBinding = MarginOpenHeaderBinding(
                    headerView as LinearLayout,
                    ViewBindings.findChildViewById<TextView>(headerView, R.id.closeAll)!!
                )
                // The header goes in at index 0 and addSeparator inserts at index 1, so the
                // separator sits directly under the header.
                containerView.addView(headerBinding.root, 0)
                val separator = addSeparator(containerView)

                // Header and separator stay hidden until the first positions emission, and show
                // only while the list is non-empty.
                headerBinding.root.isVisible = false
                separator.isVisible = false
                model.marginPositionsUseCase.positions.observe(fragment.viewLifecycleOwner) {
                    headerBinding.root.isVisible = it.isNotEmpty()
                    separator.isVisible = it.isNotEmpty()
                }

                model.marginPositionsUseCase.summary.observe(fragment.viewLifecycleOwner) {
                    // The button text falls back to an empty string when the summary or its
                    // snapshot is null.
                    headerBinding.closeAll.text = it?.snapshot?.title.orEmpty()
                }
                headerBinding.closeAll.apply {
                    ClickAnimations.attach(this, 0.5f, 0.95f)
                    setOnClickListener(CloseAllClickListener(model))
                }

                // The saved state is restored into the layout manager before the RecyclerView
                // receives it, and the manager is kept for saveState.
                openLayoutManager = layoutManager
                openState?.let { state -> layoutManager.onRestoreInstanceState(state) }
                positions.layoutManager = openLayoutManager
                val marginAdapter = AdapterFactory.create(
                        LayoutItem(R.layout.item_progress),
                        OpenPositionsSource(storeFactory, model),
                        TpslResources(storeFactory, model)
                )
                positions.bindRecyclerView(marginAdapter)
                // The list content comes entirely from submitList on each emission of items.
                model.marginPositionsUseCase.items.observe(fragment.viewLifecycleOwner) {
                    marginAdapter.submitList(it)
                }
            }
            // Mirrors the ACTIVE page, but the header has no close-all control and the data comes
            // from marginOrdersUseCase.
            MarginTab.PENDING -> {
                val headerView = inflater.inflate(R.layout.hor_portfolio_item_pending_header, container, false)
                headerView.requireChildViews(R.id.asset, R.id.curr, R.id.open, R.id.qty, R.id.tpsl)
                val headerBinding = PendingHeaderBinding(headerView as LinearLayout)
                containerView.addView(headerBinding.root, 0)
                val separator = addSeparator(containerView)

                headerBinding.root.isVisible = false
                separator.isVisible = false
                model.marginOrdersUseCase.positions.observe(fragment.viewLifecycleOwner) {
                    headerBinding.root.isVisible = it.isNotEmpty()
                    separator.isVisible = it.isNotEmpty()
                }

                pendingLayoutManager = layoutManager
                pendingState?.let { state -> layoutManager.onRestoreInstanceState(state) }
                positions.layoutManager = pendingLayoutManager
                val marginAdapter = AdapterFactory.create(
                    LayoutItem(R.layout.item_progress),
                    TpslModule(storeFactory, model)
                )
                positions.bindRecyclerView(marginAdapter)
                model.marginOrdersUseCase.items.observe(fragment.viewLifecycleOwner) {
                    marginAdapter.submitList(it)
                }
            }
        }
        // getItemPosition reads this tag to find which tab a page view belongs to.
        containerView.setTag(tab)
        return containerView
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * With tabs [ACTIVE, PENDING], a page tagged PENDING returns 1. If tabs becomes [PENDING], it
     * returns 0. An untagged view, or a tab no longer in the list, gives POSITION_NONE, so the
     * pager destroys that page.
     */
    override fun getItemPosition(item: Any): Int {
        val tab = (item as? View)?.tag as? MarginTab
        if (tab == null) {
            return POSITION_NONE
        } else {
            var index = 0
            tabs.forEach {
                if (it == tab) {
                    return index
                }
                index++
            }
            return POSITION_NONE
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        val context = contextOf(fragment)
        val tab = tabs[position]
        val title = context.getString(tab.text)
        // The when is used as a value without an else branch, so it must stay exhaustive over
        // MarginTab.
        val count = when(tab) {
            MarginTab.ACTIVE -> counts.active
            MarginTab.PENDING -> counts.pending
        }
        // With a count of 3 the title becomes the tab text followed by " (3)"; a count of 0
        // returns the bare text.
        return if (count != 0) "%s (%d)".format(title, count) else title
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * When the container is not a ViewGroup, nothing is removed.
     */
    override fun destroyItem(container: View, position: Int, item: Any) {
        (container as? ViewGroup)?.removeView(item as View)
    }

    /**
     * The keys match restoreState, and a tab whose page was never built writes no entry.
     */
    override fun saveState(): Parcelable {
        val bundle = Bundle()
        openLayoutManager?.let { bundle.putParcelable("open", it.onSaveInstanceState()) }
        pendingLayoutManager?.let { bundle.putParcelable("pending", it.onSaveInstanceState()) }
        return bundle
    }

    /**
     * A null or non-Bundle state is ignored. On BadParcelableException the error is logged and any
     * field not yet reassigned keeps its earlier value.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            (state as? Bundle)?.let {
                openState = it.getParcelable("open")
                pendingState = it.getParcelable("pending")
            }
        } catch (e: BadParcelableException) {
            Logger.e("MarginPagerAdapter", e.message, e)
        }
    }

    private fun addSeparator(container: LinearLayout): View {
        val context = contextOf(fragment)
        val separator = View(context)
        // A full-width line whose height comes from the dp0_5 dimension.
        separator.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimenPx(R.dimen.dp0_5, separator))
        separator.background = context.drawable(R.drawable.separator_portfolio_list)
        container.addView(separator, 1)
        return separator
    }

    /**
     * Throws if any of the given child views is missing from the inflated header.
     */
    private fun View.requireChildViews(vararg ids: Int) {
        // Throws at the first missing ID and names it by its resource name.
        for (id in ids) {
            if (ViewBindings.findChildViewById<View>(this, id) == null) {
                throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
            }
        }
    }

    companion object {
        /**
         * Attaches the adapter, registers InvestListAdapterObserver on it, applies configure and
         * adds a vertical divider. It is called once per new page, so each list gets a single
         * divider decoration.
         */
        private fun RecyclerView.bindRecyclerView(adapter: DelegatesAdapter<*>) {
            this.adapter = adapter
            adapter.registerAdapterDataObserver(InvestListAdapterObserver(this, adapter))
            configure()
            addItemDecoration(
                DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                    setDrawable(context.drawable(R.drawable.separator_portfolio_list))
                }
            )
        }
    }
}
