package com.quavenor.splash

import com.airbnb.lottie.LottieComposition

/** Gives the splash logo's Lottie composition. */
interface AnimationProvider {
    fun getComposition(): LottieComposition
}
