package delegate

/** A part of a screen built from its own layout: [se.ViewDelegate]. */
typealias ViewDelegate = se.ViewDelegate
