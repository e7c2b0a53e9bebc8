package com.quavenor.debugmenu.debugmenu

import com.quavenor.popups_api.IPopup

/**
 * The debug console's switches that reach the app's running code. With no console rule set, every
 * popup passes.
 */
object DebugConsole {

    /** Popup ids the console has hidden. */
    val hiddenPopups: MutableSet<String> = mutableSetOf()

    /** Whether the popup manager may show [popup]. */
    @JvmStatic
    fun popupFilter(popup: IPopup): Boolean = popup.id !in hiddenPopups
}
