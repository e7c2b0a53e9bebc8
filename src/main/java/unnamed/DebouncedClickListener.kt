package unnamed

/** A click listener that drops repeated clicks: [ClickListener]. */
typealias DebouncedClickListener = ClickListener
