package appcomponent

import android.content.Context
import app.AppComponent
import app.ApplicationProvider

/** The app component of [context]'s application. */
fun appComponents(context: Context): AppComponent = ApplicationProvider[context]
