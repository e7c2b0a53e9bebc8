package w50

import com.quavenor.toasts.ToastsManager

/** What the toasts graph gives the toast screens: the app's toast manager and its feed. */
interface ComponentDependencies {
    fun toastsManager(): ToastsManager
    fun toastHelper(): ToastHelper
}
