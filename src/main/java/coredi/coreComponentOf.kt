package coredi

import android.content.Context
import app.AppComponent
import le.AppContextFactory
import le.CoreDependencies

/** The core's dependency set of the app component. */
fun coreComponentOf(app: AppComponent): CoreDependencies = AppContextFactory[app]

/** The core's dependency set of [context]'s application. */
fun coreComponentOf(context: Context): CoreDependencies = AppContextFactory[context]
