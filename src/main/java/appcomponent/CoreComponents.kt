package appcomponent

import android.app.Application
import le.AppContextFactory
import le.CoreDependencies

/** The core's dependency set of the running app. */
object CoreComponents {
    @JvmStatic fun get(app: Application): CoreDependencies = AppContextFactory[app]
}
