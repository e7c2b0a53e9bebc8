package debugmenu

import app.AppComponent

/** The app's debug settings as the TP/SL screens see them: none are read. */
object DebugMenuViewModel {
    fun get(app: AppComponent) = Unit
}
