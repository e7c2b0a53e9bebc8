package com.quavenor.fragment.leftpanel

/** One item of the left panel menu: its section, whether it is open, and whether the user keeps it shown. */
data class LeftPanelItem(
    val section: LeftPanelSection,
    val selected: Boolean = false,
    val isEnable: Boolean = true
)
