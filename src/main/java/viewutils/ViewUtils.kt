package viewutils

/** Small view helpers: [unnamed.ViewUtils]. */
typealias ViewUtils = unnamed.ViewUtils
