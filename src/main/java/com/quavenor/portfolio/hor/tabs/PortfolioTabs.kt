package com.quavenor.portfolio.hor.tabs

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.portfolio.hor.PortfolioSelectionState
import com.quavenor.portfolio.hor.PortfolioViewModel
import com.quavenor.portfolio.hor.Selection
import com.quavenor.TooltipHelper
import databinding.PortfolioTabsHatBinding
import databinding.PortfolioTabsSecondLevelBinding
import io.reactivex.disposables.Disposables
import io.reactivex.processors.BehaviorProcessor
import portfoliocore.LeftPanelHelpers
import viewmodel.BaseViewModel

/**
 * The horizontal portfolio's sections (Invest, Margin, Options): which have items, and the chosen one,
 * first the section chosen last (falling back to one with items), then each one the user picks.
 */
class PortfolioTabsViewModel : BaseViewModel() {
    data class TabsState(val selection: Selection)

    /** Which sections have items. */
    val tabs = MutableLiveData<PortfolioSelectionState>()

    val state = MutableLiveData<TabsState>()

    /** The chosen sections, as [state] has them. */
    val selections: BehaviorProcessor<Selection> = BehaviorProcessor.create()

    init {
        val helper = LeftPanelHelpers.subscribed(LeftPanelHelpers.lastSelection)
        disposeOnCleared(Disposables.fromAction { helper.unsubscribe() })
        disposeOnCleared(
            helper.makeSelectionStream()
                .observeOn(RxSchedulers.main)
                .subscribe({
                    state.value = TabsState(it)
                    selections.onNext(it)
                }, { Log.w(TAG, it) })
        )
        // subscribed after the selection stream, so it has the first state before a tab shows: a pick made before that
        // would be dropped, taken for the section stored
        disposeOnCleared(helper.observedSelections.subscribe({ tabs.value = it }, { Log.w(TAG, it) }))
        // a first visit has no section stored yet: NONE lets the helper fall back to a section with items
        var stored = false
        LeftPanelHelpers.lastSelection.lastSelection.take(1).subscribe { stored = true }.dispose()
        if (!stored) LeftPanelHelpers.lastSelection.selections.onNext(Selection.NONE)
        // this visit: positions opened after it count as new (posted, so the helper, which subscribes on
        // the main thread, is listening by then)
        val visit = System.currentTimeMillis()
        disposeOnCleared(RxSchedulers.main.scheduleDirect { LeftPanelHelpers.lastOpen.changes.onNext(visit) })
    }

    /** The user picked [selection]: it is shown, and stored as the section chosen last. */
    fun select(selection: Selection) {
        LeftPanelHelpers.lastSelection.selections.onNext(selection)
    }

    companion object {
        const val TAG = "PortfolioTabsViewModel"

        operator fun get(fragment: Fragment): PortfolioTabsViewModel = ViewModelProvider(fragment)[PortfolioTabsViewModel::class.java]
    }
}

/**
 * The tab bars of the horizontal portfolio: the full bar ([hatBinding]) and the one that stays when it
 * collapses ([secondLevelBinding]); a tab shows only while its section has items, the chosen one is
 * highlighted, and each tab's use case streams only while its tab is chosen.
 */
class PortfolioTabsDelegate(private val fragment: Fragment) {
    lateinit var viewModel: PortfolioTabsViewModel
    lateinit var hatBinding: PortfolioTabsHatBinding
    lateinit var secondLevelBinding: PortfolioTabsSecondLevelBinding

    val tooltips = Tooltips()

    /** The collapsed bar stands in for the full one: it has the full one's height and shows once that scrolled away. */
    fun onHatMeasured(hat: View) {
        secondLevelBinding.root.minimumHeight = hat.height
        secondLevelBinding.root.visibility = View.GONE
    }

    fun onInvestTabClick() = viewModel.select(Selection.INVEST)

    fun onMarginTabClick() = viewModel.select(Selection.MARGIN)

    fun onOptionsTabClick() = viewModel.select(Selection.OPTIONS)

    fun onTabsChanged(state: PortfolioSelectionState?) {
        state ?: return
        for ((invest, margin, options) in listOf(
            Triple(hatBinding.investTab, hatBinding.marginTab, hatBinding.optionsTab),
            Triple(secondLevelBinding.investTab, secondLevelBinding.marginTab, secondLevelBinding.optionsTab)
        )) {
            invest.visibility = if (state.hasInvest) View.VISIBLE else View.GONE
            margin.visibility = if (state.hasMargin || state.hasOrders) View.VISIBLE else View.GONE
            options.visibility = if (state.hasOptions) View.VISIBLE else View.GONE
        }
    }

    fun onStateChanged(state: PortfolioTabsViewModel.TabsState?) {
        val selection = state?.selection ?: return
        for ((tab, section) in listOf(
            hatBinding.investTab to Selection.INVEST, hatBinding.marginTab to Selection.MARGIN, hatBinding.optionsTab to Selection.OPTIONS,
            secondLevelBinding.investTab to Selection.INVEST, secondLevelBinding.marginTab to Selection.MARGIN,
            secondLevelBinding.optionsTab to Selection.OPTIONS
        )) {
            tab.isSelected = section == selection
            tab.alpha = if (section == selection) 1f else 0.5f
        }
        val model = PortfolioViewModel[fragment]
        model.investUseCase.tabVisibility.setVisible(selection == Selection.INVEST)
        model.marginPositionsUseCase.tabVisibility.setVisible(selection == Selection.MARGIN)
        model.marginOrdersUseCase.tabVisibility.setVisible(selection == Selection.MARGIN)
        model.optionsUseCase.tabVisibility.setVisible(selection == Selection.OPTIONS)
    }

    /** The info tooltips of the margin and options tabs. */
    inner class Tooltips {
        private val helper = TooltipHelper()

        fun showMarginInfo(anchor: View) = helper.show(anchor.rootView, anchor, MarginInfoTooltipFactory())

        fun showOptionInfo(anchor: View) = helper.show(anchor.rootView, anchor, OptionInfoTooltipFactory())
    }
}
