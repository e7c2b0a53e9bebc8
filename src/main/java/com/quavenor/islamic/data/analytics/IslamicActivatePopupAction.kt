package com.quavenor.islamic.data.analytics

/** What the user did in the activation popup; [value] is the action sent with its event. */
enum class IslamicActivatePopupAction(val value: String) {
    ACTIVATE("activate"),
    TERMS("terms"),
    BACK("back"),
    CLOSE("close"),
    RETRY("retry")
}
