package com.quavenor.popups_api

import com.quavenor.core.ui.navigation.NavigatorEntry

/** The screen that shows a popup, or null when the popup has none of its own. */
fun interface PopupFactory {
    fun create(popup: IPopup): NavigatorEntry?
}
