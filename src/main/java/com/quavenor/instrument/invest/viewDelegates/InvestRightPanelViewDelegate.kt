package com.quavenor.instrument.invest.viewDelegates

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.ui.CrossfadeAnimator
import com.quavenor.instrument.invest.InvestRightPanelViewModel
import com.quavenor.instrument.invest.usecase.InvestRightPanelState

/** One step's view of the invest panel, as the overview step implements it. */
interface InvestRightPanelViewDelegate {
    val root: ConstraintLayout

    /** Observes [vm]'s deal row while [owner] lives. */
    fun bind(vm: InvestRightPanelViewModel, owner: LifecycleOwner)

    /** Shows [data]. */
    fun renderData(data: InvestRightPanelViewModel.OverviewData)

    /** Shows this view when [newState] is its step. */
    fun showState(newState: InvestRightPanelState, animator: CrossfadeAnimator)

    /** Sets the clicks; [vm] gives the current view model at click time. */
    fun setClickListeners(vm: () -> InvestRightPanelViewModel)
}
