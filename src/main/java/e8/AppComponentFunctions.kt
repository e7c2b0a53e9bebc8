package e8

import android.content.Context
import app.AppComponent
import app.ApplicationProvider

/** The app component of [context]'s application. */
fun appComponent(context: Context): AppComponent = ApplicationProvider[context]
