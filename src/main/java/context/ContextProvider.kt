package context

import android.content.Context
import app.AppComponent

/** The app's Context from the app component (the Application). */
object ContextProvider {
    @JvmStatic
    fun contextHolder(app: AppComponent): Context = app as Context

    @JvmStatic
    fun provide(app: AppComponent): Context = contextHolder(app)
}
