package n7

/** Navigation entries as screens build them: [unnamed.NavigatorEntries]. */
typealias NavigatorFactory = unnamed.NavigatorEntries
