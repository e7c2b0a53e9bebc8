package ne

/** Small view helpers: [unnamed.ViewUtils]. */
typealias ViewUtils = unnamed.ViewUtils
