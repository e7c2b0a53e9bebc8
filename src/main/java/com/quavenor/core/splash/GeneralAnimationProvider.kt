/*
 * Supplies the splash screen's Lottie composition, which is parsed on first access from a raw
 * resource and then reused on every later read of composition.
 */
package com.quavenor.core.splash

import app.shared.core.appContext
import com.quavenor.R
import com.airbnb.lottie.LottieComposition as i_2
import com.airbnb.lottie.LottieCompositionFactory as j_2
import splashui.AnimationProvider

object GeneralAnimationProvider : AnimationProvider {

    override val composition: i_2
        get() = splashComposition

    private val splashComposition: i_2 by lazy {
        val stream = appContext.resources.openRawResource(R.raw.logo_loader)
        j_2.fromJsonInputStreamSync(stream, null).let {
            // A failed parse throws, with the parser's exception as the cause, instead of
            // returning null.
            it.value ?: throw IllegalStateException("Logo loader stream is null", it.exception)
        }
    }
}
