package rv

import app.AppComponent
import app.component
import com.quavenor.menu.IMenuRouter

/** What the app's screens give the feature components (their Dagger dependency). */
interface ScreenDependencies {

    /** Where the side menu's items lead. */
    fun menuRouter(): IMenuRouter = IMenuRouter.router
}

/** The app-wide [ScreenDependencies]. */
object ScreenDependenciesProvider {
    @JvmStatic
    fun get(app: AppComponent): ScreenDependencies = app.component { object : ScreenDependencies {} }
}
