package com.quavenor.portfolio.details

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.quavenor.widgets_compose.DockStateImpl

/** A keyboard controller that shows and hides the screen's docked keypad instead of the system keyboard. */
class DockKeyboardController(private val dockState: DockStateImpl) : SoftwareKeyboardController {
    override fun show() = dockState.show()

    override fun hide() = dockState.hide()
}
