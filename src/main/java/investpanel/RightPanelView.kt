package investpanel

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.ui.CrossfadeAnimator
import com.quavenor.instrument.invest.InvestViewModel
import com.quavenor.instrument.invest.usecase.InvestRightPanelState

/** One step's view of the invest panel, as the buying step implements it. */
interface RightPanelView {
    /** Observes [vm]'s texts and backgrounds while [owner] lives. */
    fun subscribe(vm: InvestViewModel, owner: LifecycleOwner)

    /** Shows [data]. */
    fun bind(data: InvestViewModel.InvestState)

    /** Shows this view when [newState] is its step. */
    fun onStateChanged(newState: InvestRightPanelState, animator: CrossfadeAnimator)

    /** Sets the clicks; [vm] gives the current view model at click time. */
    fun setListeners(vm: () -> InvestViewModel)

    fun getRoot(): ConstraintLayout
}
