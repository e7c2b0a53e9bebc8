package panels

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.quavenor.core.ui.CrossfadeAnimator
import com.quavenor.instrument.invest.InvestViewModel
import com.quavenor.instrument.invest.usecase.InvestRightPanelState

/** One step's view of the invest panel, as the confirmation step implements it. */
interface RightPanelView {
    val root: ConstraintLayout

    /** Observes [vm]'s texts and backgrounds while [o] lives. */
    fun observe(vm: InvestViewModel, o: LifecycleOwner)

    /** Shows [data]. */
    fun render(data: InvestViewModel.InvestState)

    /** Shows this view when [newState] is its step. */
    fun onStateChanged(newState: InvestRightPanelState, animator: CrossfadeAnimator)

    /** Sets the clicks; [vm] gives the current view model at click time. */
    fun bindClicks(vm: () -> InvestViewModel)
}
