package com.quavenor.islamic.data.analytics

/** What the user did in the welcome popup; [value] is the action sent with its event. */
enum class IslamicWelcomePopupAction(val value: String) {
    ACTIVATE("activate"),
    CLOSE("close"),
    RETRY("retry")
}
