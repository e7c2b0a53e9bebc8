package com.quavenor.popups

/** The older popup models rank by the same priorities as popups_api. */
typealias PopupPriority = com.quavenor.popups_api.PopupPriority
