package e8

import android.content.Context
import app.AppComponent
import app.ApplicationProvider

/** This application's app component. */
fun Context.asProvider(): AppComponent = ApplicationProvider[this]
