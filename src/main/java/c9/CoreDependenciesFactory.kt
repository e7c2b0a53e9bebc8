package c9

import app.AppComponent
import le.CoreDependencies

/** The core's dependency set of the app component. */
object CoreDependenciesFactory {
    operator fun get(app: AppComponent): CoreDependencies = le.AppContextFactory[app]
}
