package n7

import app.AppComponent
import le.CoreDependencies

/** The trading dependencies of the app graph (the core's set). */
object DependencyLookup {
    @JvmStatic fun from(app: AppComponent): CoreDependencies = app.coreDependencies()
}
