package utils

/** View helpers: [unnamed.ViewUtils]. */
typealias ViewUtils = unnamed.ViewUtils
