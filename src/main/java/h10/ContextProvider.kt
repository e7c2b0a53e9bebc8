package h10

import app.AppComponent
import le.CoreDependencies

/** The context dependencies of the app graph (the core's set). */
object ContextProvider {
    @JvmStatic fun from(app: AppComponent): CoreDependencies = app.coreDependencies()
}
