package w50

/** What the toasts graph gives the toast screens: the app's toast manager and its feed. */
interface ComponentDependencies {
    fun toastsManager(): ToastsManager
    fun toastHelper(): ToastHelper
}
