package debugmenu

import app.AppComponent

/** The app's debug settings. */
object DebugMenuViewModelFactory {
    @JvmStatic
    fun debugMenuViewModel(app: AppComponent): DebugMenuViewModel = DebugMenuViewModel
}
