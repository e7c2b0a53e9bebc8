package appcontext

import app.AppComponent
import le.CoreDependencies

/** The core's dependency set a feature graph is built from. */
object DependenciesResolver {
    @JvmStatic fun resolve(appComponent: AppComponent): CoreDependencies = appComponent.coreDependencies()
}
