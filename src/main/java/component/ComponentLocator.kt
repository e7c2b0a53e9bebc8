package component

import android.content.Context
import app.AppComponent
import app.ApplicationProvider

/** Finds the app component behind a Context (the application implements it). */
object ComponentLocator {
    @JvmStatic
    fun locate(context: Context): AppComponent = ApplicationProvider[context]
}
