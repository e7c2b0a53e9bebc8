package common

import unnamed.ClickListener

/** A click listener that drops repeated clicks: [unnamed.ClickListener]. */
typealias DebouncedClickListener = unnamed.ClickListener
