package com.quavenor.core.ui.navigation

/** Shows dialogs and other screens from a fragment; the app's one is [instance]. */
interface IDialogRouter : ScreenNavigator {
    companion object {
        @get:JvmName("instance")
        @JvmStatic
        val instance: IDialogRouter get() = NavigatorProvider.getNavigator()

        @JvmStatic
        fun getInstance(): IDialogRouter = instance
    }
}
