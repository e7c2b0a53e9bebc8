package ui

/** Small view helpers: [unnamed.ViewUtils]. */
typealias ViewUtils = unnamed.ViewUtils
