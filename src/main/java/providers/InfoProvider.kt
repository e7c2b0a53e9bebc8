package providers

/** The trade room's chart tabs: [tabinfo.TabInfoProvider]. */
typealias InfoProvider = tabinfo.TabInfoProvider
