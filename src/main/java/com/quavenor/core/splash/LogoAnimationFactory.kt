/*
 * Loads the splash logo Lottie composition from a raw resource synchronously on first access. The
 * result is reused afterwards, and a failed load makes value!! throw.
 */
package com.quavenor.core.splash

import app.shared.core.R
import app.shared.core.appContext
import com.airbnb.lottie.LottieCompositionFactory

object LogoAnimationFactory {

    val splashComposition by lazy {
        LottieCompositionFactory.fromJsonInputStreamSync(appContext.resources.openRawResource(R.raw.logo_loader), null).value!!
    }
}
