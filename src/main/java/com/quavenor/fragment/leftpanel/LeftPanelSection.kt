package com.quavenor.fragment.leftpanel

/** The sections of the trade room's left panel; [eventName] is the analytics event of opening one. */
enum class LeftPanelSection(val eventName: String) {
    PORTFOLIO("left-panel_portfolio"),
    CHATS("left-panel_chats"),
    MORE("left-panel_more"),
    /** The onboarding tutorials, offered while the onboarding flow runs. */
    TUTORIALS("left-panel_tutorials")
}
