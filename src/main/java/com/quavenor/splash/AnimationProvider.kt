package com.quavenor.splash

import n.h_2

/** Gives the splash logo's Lottie composition. */
interface AnimationProvider {
    fun getComposition(): h_2
}
