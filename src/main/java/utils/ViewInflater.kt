package utils

/** Inflates item layouts: [unnamed.ViewUtils]. */
typealias ViewInflater = unnamed.ViewUtils
