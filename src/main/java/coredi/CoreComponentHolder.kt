package coredi

import app.AppComponent

/** The core's dependency set of the app component. */
object CoreComponentHolder {
    @JvmStatic
    fun get(app: AppComponent): CoreDependencies = CoreDependencies.getInstance(app)
}
