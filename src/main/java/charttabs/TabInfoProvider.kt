package charttabs

/** The chart tabs: [tabinfo.TabInfoProvider]. */
typealias TabInfoProvider = tabinfo.TabInfoProvider
