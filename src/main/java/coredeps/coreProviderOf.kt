package coredeps

import android.content.Context
import app.AppComponent
import le.AppContextFactory
import le.CoreDependencies

/** The core's dependency set of the app component. */
fun coreProviderOf(app: AppComponent): CoreDependencies = AppContextFactory[app]

/** The core's dependency set of [context]'s application. */
fun coreProviderOf(context: Context): CoreDependencies = AppContextFactory[context]
