package unnamed

/** Inflates item layouts: [ViewUtils]. */
typealias ViewInflater = ViewUtils
