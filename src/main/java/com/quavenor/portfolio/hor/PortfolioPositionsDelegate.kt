package com.quavenor.portfolio.hor

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.dialog.confirmsell.ConfirmSellDialogHelper
import com.quavenor.portfolio.hor.tabs.PortfolioTabsViewModel
import databinding.PortfolioListBinding
import io.reactivex.Flowable

/**
 * The list part of the horizontal portfolio in [host]: it shows the chosen section's positions view in
 * [binding] and carries out the actions its rows post ([PortfolioActionHandler]), asking to confirm a
 * sell through [confirmSellDialogHelper].
 */
class PortfolioPositionsDelegate(val host: IQFragment) {
    lateinit var binding: PortfolioListBinding
    lateinit var confirmSellDialogHelper: ConfirmSellDialogHelper

    /** The section whose view is shown. */
    private var shown: Selection? = null

    val listProvider = ListProvider()

    init {
        PortfolioViewModel[host].actions.observe(host.viewLifecycleOwner, PortfolioActionHandler(this)::invoke)
    }

    /** Shows [selection]'s view in [binding]; the same section again keeps the view it has. */
    fun render(binding: PortfolioListBinding, selection: Selection?, inflater: LayoutInflater, container: FrameLayout) {
        if (selection == shown) return
        shown = selection
        PortfolioSelectionHandler(binding, this, inflater, container)(selection)
    }

    /** Positions were closed: the picks made for "close all" are done with. */
    @Suppress("UNUSED_PARAMETER")
    fun onCloseEvent(positionIds: List<String>?) {
        val model = PortfolioViewModel[host]
        model.marginPositionsUseCase.portfolioSelection.selected.value = null
        model.optionsUseCase.portfolioSelection.selected.value = null
    }

    /** The section the tab bar has chosen. */
    inner class ListProvider {
        fun observeList(): Flowable<Selection> = PortfolioTabsViewModel[host].selections.distinctUntilChanged()
    }
}
