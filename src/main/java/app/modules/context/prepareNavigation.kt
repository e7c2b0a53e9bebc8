package app.modules.context

import logging.Logger

/** Called before a screen is opened from a history position; notes the navigation in the log. */
fun prepareNavigation() {
    Logger.d("Navigation", "open screen", null)
}
