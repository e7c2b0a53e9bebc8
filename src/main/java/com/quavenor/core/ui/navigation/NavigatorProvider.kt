package com.quavenor.core.ui.navigation

/** Holds the app's screen navigator; a [FragmentNavigator] unless the app installs another. */
object NavigatorProvider {
    @Volatile
    private var navigator: IDialogRouter = FragmentNavigator()

    @JvmStatic
    fun getNavigator(): IDialogRouter = navigator

    @JvmStatic
    fun install(navigator: IDialogRouter) {
        this.navigator = navigator
    }
}
