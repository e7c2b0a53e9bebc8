package extensions

/** A click listener that drops repeated clicks: [unnamed.ClickListener]. */
typealias ClickListener = unnamed.ClickListener
