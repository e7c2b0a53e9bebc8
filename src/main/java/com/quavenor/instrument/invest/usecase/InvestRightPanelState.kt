package com.quavenor.instrument.invest.usecase

import androidx.lifecycle.MutableLiveData

/**
 * The invest panel's steps, in the order the panel moves through them (its back button goes one
 * ordinal down): the asset overview, choosing the quantity or amount, confirming the order.
 */
enum class InvestRightPanelState { OVERVIEW, BUYING, CONFIRM }

/** The invest panel's current step; the panel shows the view of each step it posts. */
class InvestRightPanelStateUseCase {
    val state = MutableLiveData(InvestRightPanelState.OVERVIEW)

    fun setState(newState: InvestRightPanelState) {
        state.postValue(newState)
    }

    /** After a deal: back to the overview, which shows what is held now. */
    fun refresh() = setState(InvestRightPanelState.OVERVIEW)
}
