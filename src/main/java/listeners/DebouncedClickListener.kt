package listeners

import unnamed.ClickListener

/** A click listener that drops repeated clicks; subclasses handle a click in onDebouncedClick. */
abstract class DebouncedClickListener : ClickListener()
