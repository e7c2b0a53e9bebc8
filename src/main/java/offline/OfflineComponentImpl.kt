package offline

/** The offline page's component: [o7.OfflineComponentImpl]. */
typealias OfflineComponentImpl = o7.OfflineComponentImpl
