package le

import app.AppComponent

/** The core's dependency set of the app component: [AppContextFactory]. */
object AppContexts {
    @JvmStatic fun from(app: AppComponent): CoreDependencies = AppContextFactory.get(app)
}
