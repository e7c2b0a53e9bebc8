package app.base.core.listeners

/** A click listener that drops repeated clicks: [unnamed.ClickListener]. */
typealias DelayedClickListener = unnamed.ClickListener
