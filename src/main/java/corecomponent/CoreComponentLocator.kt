package corecomponent

import app.AppComponent
import le.CoreDependencies
import le.AppContextFactory

/** The core's dependency set of an app component ([le.AppContextFactory]). */
object CoreComponentLocator {
    @JvmStatic
    fun locate(app: AppComponent): CoreDependencies = le.AppContextFactory[app]
}
