package extensions

import unnamed.ClickListener

/** A click listener that drops repeated clicks: [unnamed.ClickListener]. */
typealias SafeClickListener = unnamed.ClickListener
