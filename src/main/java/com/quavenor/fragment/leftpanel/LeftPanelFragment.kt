package com.quavenor.fragment.leftpanel

import android.content.Intent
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
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.hor.HorPortfolioFragment
import com.quavenor.portfolio.hor.showPortfolioBadge
import portfoliocore.LeftPanelHelpers
import unnamed.PortfolioIntents

/**
 * The trade room's left panel: a column of the sections [LeftPanelViewModel] lists, and beside it
 * the open section's screen. Portfolio opens the portfolio ([HorPortfolioFragment], its item badged
 * while [showPortfolioBadge] is on; its close closes the section), Chats the chat rooms, More the
 * panel's edit mode, in which a tap on an item hides or shows it.
 */
class LeftPanelFragment : IQFragment(R.layout.fragment_left_panel) {

    private val viewModel by lazy { LeftPanelViewModel.get(requireActivity()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the portfolio left its back stack entry (its close, or an asset opened from it): the section closes
        childFragmentManager.addOnBackStackChangedListener {
            if (viewModel.selectedSectionLiveData.value?.first == LeftPanelSection.PORTFOLIO &&
                childFragmentManager.findFragmentByTag(HorPortfolioFragment.TAG) == null
            ) viewModel.deselectSection(LeftPanelSection.PORTFOLIO)
        }
    }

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
        if (section == LeftPanelSection.MORE) {
            viewModel.toggleEditMode()
            return
        }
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
                if (fm.findFragmentByTag(HorPortfolioFragment.TAG) != null) return
                HorPortfolioFragment.navEntry().createFragment(requireContext()) to HorPortfolioFragment.TAG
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
        transaction.commit()
        // the portfolio's close pops the entry that added it
        if (screen != null) fm.beginTransaction().add(R.id.leftPanelContent, screen, tag)
            .apply { if (screen is HorPortfolioFragment) addToBackStack(tag) }.commit()
    }

    companion object {
        const val TAG = "LeftPanelFragment"

        /**
         * Opens the trade room's left panel on the portfolio when [intent] asks for it
         * ([PortfolioIntents.EXTRA_TAB]); the request is taken off the intent, so it is served once.
         */
        @JvmStatic
        fun openFromIntent(tradeRoom: Fragment, intent: Intent?) {
            intent?.getStringExtra(PortfolioIntents.EXTRA_TAB) ?: return
            intent.removeExtra(PortfolioIntents.EXTRA_TAB)
            LeftPanelViewModel.get(tradeRoom.requireActivity()).selectSection(LeftPanelSection.PORTFOLIO, null)
        }

        private val SELECTED = Color.parseColor("#3D4663")

        private val TITLES = mapOf(
            LeftPanelSection.PORTFOLIO to R.string.left_panel_portfolio,
            LeftPanelSection.CHATS to R.string.left_panel_chats,
            LeftPanelSection.MORE to R.string.left_panel_more,
            LeftPanelSection.TUTORIALS to R.string.left_panel_tutorials
        )
    }
}
