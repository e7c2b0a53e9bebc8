package ui

/** A click listener that drops repeated clicks: [unnamed.ClickListener]. */
typealias SafeClickListener = unnamed.ClickListener
