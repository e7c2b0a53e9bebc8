package analytics

/** [kpo.KpoAnalytics] under its other machine-made package. */
typealias KpoAnalytics = kpo.KpoAnalytics
