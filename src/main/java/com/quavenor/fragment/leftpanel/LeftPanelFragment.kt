package com.quavenor.fragment.leftpanel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quavenor.R
import com.quavenor.chat.fragment.RoomsFragment
import com.quavenor.core.PortfolioTab
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.hor.showPortfolioBadge
import com.quavenor.portfolio.list.PortfolioListFragment
import portfoliocore.LeftPanelHelpers

/**
 * The trade room's left panel: a column of the sections [LeftPanelViewModel] lists, and beside it
 * the open section's screen. Portfolio opens the portfolio list (its item badged while
 * [showPortfolioBadge] is on), Chats the chat rooms, More the panel's edit mode, in which a tap on
 * an item hides or shows it.
 */
class LeftPanelFragment : IQFragment(R.layout.fragment_left_panel) {

    private val viewModel by lazy { LeftPanelViewModel.get(requireActivity()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = view.requireViewById<LinearLayout>(R.id.leftPanelItems)
        val edit = view.requireViewById<TextView>(R.id.leftPanelEdit)
        val helper = LeftPanelHelpers.subscribed()
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = helper.unsubscribe()
        })
        val badge = helper.showPortfolioBadge
        var portfolioBadge: View? = null
        observe(viewModel.itemsLiveData) { list ->
            items.removeAllViews()
            list.orEmpty().forEach { item ->
                val row = layoutInflater.inflate(R.layout.left_panel_item, items, false)
                row.requireViewById<TextView>(R.id.leftPanelItemTitle).setText(TITLES.getValue(item.section))
                row.setBackgroundColor(if (item.selected) SELECTED else Color.TRANSPARENT)
                row.alpha = if (item.isEnable) 1f else 0.4f
                row.setOnClickListener {
                    if (viewModel.isEditModeEnabled()) toggleShown(item.section) else viewModel.toggleSection(item.section)
                }
                if (item.section == LeftPanelSection.PORTFOLIO) portfolioBadge = row.requireViewById(R.id.leftPanelItemBadge)
                items.addView(row)
            }
            portfolioBadge?.visibility = if (badge.value == true) View.VISIBLE else View.GONE
        }
        observe(badge) { portfolioBadge?.visibility = if (it == true) View.VISIBLE else View.GONE }
        observe(viewModel.isEditMode) { edit.setText(if (it == true) R.string.left_panel_done else R.string.left_panel_edit) }
        edit.setOnClickListener {
            // the stored list the edit mode shows is, before the first edit, the list loaded
            if (runCatching { viewModel.listLeftPanel }.isFailure) viewModel.listLeftPanel = viewModel.itemsLiveData.value.orEmpty()
            viewModel.toggleEditMode()
        }
        observe(viewModel.selectedSectionLiveData) { show(it?.first, it?.second) }
    }

    /** In edit mode: hides [section] from the panel, or shows it again (More stays, it leaves the edit mode). */
    private fun toggleShown(section: LeftPanelSection) {
        if (section == LeftPanelSection.MORE) return
        viewModel.itemsLiveData.value = viewModel.itemsLiveData.value?.map {
            if (it.section == section) it.copy(isEnable = !it.isEnable) else it
        }
    }

    /** Shows [section]'s screen beside the items, in place of the one shown and what was opened over it; none closes it. */
    private fun show(section: LeftPanelSection?, data: Bundle?) {
        val fm = childFragmentManager
        if (fm.isStateSaved) return
        val view = requireView()
        view.requireViewById<View>(R.id.leftPanelContent).visibility =
            if (section == LeftPanelSection.PORTFOLIO || section == LeftPanelSection.CHATS || section == LeftPanelSection.MORE) View.VISIBLE else View.GONE
        view.requireViewById<View>(R.id.leftPanelEdit).visibility = if (section == LeftPanelSection.MORE) View.VISIBLE else View.GONE
        val (screen: Fragment?, tag: String?) = when (section) {
            LeftPanelSection.PORTFOLIO -> {
                LeftPanelHelpers.portfolioOpened()
                if (fm.findFragmentByTag(PortfolioListFragment.TAG) != null) return
                PortfolioListFragment.newInstance(PortfolioTab.valueOf(data?.getString(ARG_TAB) ?: PortfolioTab.OPEN.name)) to PortfolioListFragment.TAG
            }
            LeftPanelSection.CHATS -> {
                if (fm.findFragmentByTag(RoomsFragment.TAG) != null) return
                RoomsFragment() to RoomsFragment.TAG
            }
            else -> null to null
        }
        if (fm.backStackEntryCount > 0) fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = fm.beginTransaction()
        fm.fragments.forEach { transaction.remove(it) }
        if (screen != null) transaction.add(R.id.leftPanelContent, screen, tag)
        transaction.commit()
    }

    companion object {
        const val TAG = "LeftPanelFragment"

        /** The portfolio tab (a [PortfolioTab] name) the Portfolio section's data asks for. */
        const val ARG_TAB = "tab"

        private val SELECTED = Color.parseColor("#3D4663")

        private val TITLES = mapOf(
            LeftPanelSection.PORTFOLIO to R.string.left_panel_portfolio,
            LeftPanelSection.CHATS to R.string.left_panel_chats,
            LeftPanelSection.MORE to R.string.left_panel_more,
            LeftPanelSection.TUTORIALS to R.string.left_panel_tutorials
        )
    }
}
