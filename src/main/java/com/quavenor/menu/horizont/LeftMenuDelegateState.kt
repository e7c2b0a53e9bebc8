package com.quavenor.menu.horizont

/**
 * Which groups and sections of the side menu are open. One instance is shared by the expandable
 * rows and their children, so they all agree; it lives as long as the menu's view.
 */
class LeftMenuDelegateState {
    private val expanded = HashSet<String>()

    fun isExpanded(id: String): Boolean = id in expanded

    fun setExpanded(id: String, isExpanded: Boolean) {
        if (isExpanded) expanded += id else expanded -= id
    }
}
