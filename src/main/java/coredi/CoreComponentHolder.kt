package coredi

import app.AppComponent
import le.CoreDependencies

/** The core's dependency set of the app component. */
object CoreComponentHolder {
    @JvmStatic
    fun get(app: AppComponent): CoreDependencies = CoreDependencies.getInstance(app)
}
