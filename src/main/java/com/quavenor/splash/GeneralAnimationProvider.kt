/*
 * Lazily builds the splash composition once from the logo_loader raw resource and returns that
 * same instance on every getComposition call.
 */
package com.quavenor.splash

import com.airbnb.lottie.LottieComposition
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import n.i

object GeneralAnimationProvider : AnimationProvider {
    private val splashComposition: LottieComposition by lazy {
        val inputStream = (CoreServices.getApp() as IQApp).resources.openRawResource(R.raw.logo_loader)
        val result = i.c(inputStream, null)
        // Kotlin lazy does not cache a thrown exception, so the next access retries the load.
        result.a ?: throw IllegalStateException("Logo loader stream is null", result.b)
    }

    override fun getComposition() = splashComposition
}
