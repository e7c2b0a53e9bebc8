package le

import android.content.Context
import app.AppComponent
import le.AppContextFactory
import le.CoreDependencies

/** The core's dependency set of the app component. */
fun coreComponent(app: AppComponent): CoreDependencies = AppContextFactory[app]

/** The core's dependency set of [context]'s application. */
fun coreComponent(context: Context): CoreDependencies = AppContextFactory[context]
