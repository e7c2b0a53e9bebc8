package com.quavenor.profile

import app.AppComponent

/** Makes the profile's graph ([ProfileComponentProvider]) when the profile screen's activity starts. */
object CalculatorUseCaseImpl {
    @JvmStatic
    fun create(app: AppComponent): ProfileComponentProvider = ProfileComponentProvider.from(app)
}
