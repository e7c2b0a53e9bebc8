package com.quavenor.popups_api

/**
 * How urgent a popup is: the popup manager shows the heaviest [weight] first.
 */
enum class PopupPriority(val weight: Int) {
    NORMAL(0),
    VERY_HIGH(100)
}
