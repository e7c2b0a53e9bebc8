/*
 * Read-only view of what the rollover confirmation screen shows: formatted times and amounts,
 * direction, the one-click switch and its actions.
 */
package com.quavenor.rollover.confirmation

internal interface RolloverConfirmationUi {
    val startTime: String
    val endTime: String
    val balanceText: String
    val profitText: String
    val isOneClickEnabled: Boolean
    val isCall: Boolean
    val infoAction: ComponentButton
    val toggleAction: SwitchComponent
    val viewState: ConfirmationViewState
}
