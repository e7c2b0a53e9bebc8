package e8

import android.content.Context
import app.AppComponent
import app.ApplicationProvider

/** This Context's application, as the app component. */
fun Context.requireApplication(): AppComponent = ApplicationProvider[this]
