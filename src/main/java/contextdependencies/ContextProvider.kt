package contextdependencies

import android.content.Context
import app.AppComponent

/** The app's Context as the feature components take it: the Application, which is the app component. */
object ContextProvider {
    @JvmStatic
    fun dependencies(app: AppComponent): Context = app as Context
}
