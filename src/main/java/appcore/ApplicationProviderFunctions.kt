package appcore

import android.content.Context
import app.AppComponent
import app.ApplicationProvider

/** This Context's app component. */
@JvmName("applicationProviderOf")
fun Context.applicationProvider(): AppComponent = ApplicationProvider[this]

/** The app component of [context]'s application. */
fun applicationProvider(context: Context): AppComponent = ApplicationProvider[context]
