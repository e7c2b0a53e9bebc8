package app.modules.navigation

/** Opens fragments over the current screen; see [app.modules.core.navigate]. */
object Router
