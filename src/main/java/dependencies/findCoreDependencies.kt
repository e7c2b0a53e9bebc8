package dependencies

import android.content.Context
import app.AppComponent
import le.AppContextFactory
import le.CoreDependencies

/** The core's dependency set of the app component. */
fun findCoreDependencies(app: AppComponent): CoreDependencies = AppContextFactory[app]

/** The core's dependency set of [context]'s application. */
fun findCoreDependencies(context: Context): CoreDependencies = AppContextFactory[context]
