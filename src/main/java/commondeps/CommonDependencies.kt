package commondeps

import app.AppComponent

/** The common dependency set from the app component. */
object CommonDependenciesProvider {
    @JvmStatic
    fun from(appComponent: AppComponent): AppComponent = appComponent
}
