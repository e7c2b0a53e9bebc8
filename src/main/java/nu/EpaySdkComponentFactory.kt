package nu

import app.AppComponent

/** The payment SDK's component: the TP/SL dialog needs nothing of it. */
object EpaySdkComponentFactory {
    fun get(app: AppComponent) = Unit
}
