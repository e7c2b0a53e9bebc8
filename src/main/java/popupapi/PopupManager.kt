package popupapi

/** The popup queue: [com.quavenor.popups_api.PopupManager]. */
typealias PopupManager = com.quavenor.popups_api.PopupManager
