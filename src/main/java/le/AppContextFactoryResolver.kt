package le

import app.AppComponent

/** Finds the core's dependency set of the app component (see [AppContextFactory]). */
object AppContextFactoryResolver {

    @JvmStatic
    fun resolve(app: AppComponent): CoreDependencies = AppContextFactory[app]
}
