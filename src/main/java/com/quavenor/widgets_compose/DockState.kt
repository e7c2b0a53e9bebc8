package com.quavenor.widgets_compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The screen edge a docked panel (a keypad) sits at. */
enum class PanelAlignment { BOTTOM }

/** Whether a panel docked at [alignment] is shown; Compose reads [isVisible]. */
class DockStateImpl(val alignment: PanelAlignment) {

    private var visible by mutableStateOf(false)

    fun isVisible(): Boolean = visible

    fun show() {
        visible = true
    }

    fun hide() {
        visible = false
    }
}
