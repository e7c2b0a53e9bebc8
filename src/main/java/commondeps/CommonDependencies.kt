package commondeps

import app.AppComponent

/** The app-wide dependency set that graphs take besides the core's (the app component itself). */
typealias CommonDependencies = AppComponent

/** The common dependency set from the app component. */
object CommonDependenciesProvider {
    @JvmStatic
    fun from(appComponent: AppComponent): CommonDependencies = appComponent
}
