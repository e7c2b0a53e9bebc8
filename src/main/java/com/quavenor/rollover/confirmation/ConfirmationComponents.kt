package com.quavenor.rollover.confirmation

import com.quavenor.core.LazyString

/** A button of the confirmation screen: what a click on it does. */
internal fun interface ComponentButton {
    fun onClick()
}

/** A switch of the confirmation screen: what a toggle to [Toggle.isSwitchedOn] does. */
internal fun interface SwitchComponent {
    fun onToggle(toggle: Toggle)

    class Toggle(val isSwitchedOn: Boolean)
}

/** The confirm button of the screen: a click runs the rollover ([onRollover]). */
internal class ConfirmationAction(private val viewModel: RolloverConfirmationViewModel) : ComponentButton {
    override fun onClick() = viewModel.onRollover()
}

/** The state the confirmation screen's confirm area renders: its action and its tooltip. */
internal interface ConfirmationViewState {
    val action: ConfirmationAction
    val isTooltipVisible: Boolean
    val tooltipText: LazyString
}
