/*
 * Lazily loads a composition from the xmas_loader raw resource. If loading throws any Exception,
 * it logs the error at debug level and falls back to GeneralAnimationProvider's composition.
 */
package com.quavenor.splash

import com.airbnb.lottie.LottieComposition
import com.quavenor.R
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import logging.Logger
import n.i

object XmasLogoAnimationProvider : AnimationProvider {

    private val TAG = XmasLogoAnimationProvider::class.java.name
    private val splashComposition: LottieComposition by lazy {
        try {
            val inputStream = (CoreServices.getApp() as IQApp).resources.openRawResource(R.raw.xmas_loader)
            // A null result fails the !! check with an exception and so also takes the fallback.
            i.c(inputStream, null).a!!
        } catch (e: Exception) {
            Logger.d(TAG, "Unable to get xmas animation", e)
            GeneralAnimationProvider.getComposition()
        }
    }

    override fun getComposition() = splashComposition
}
