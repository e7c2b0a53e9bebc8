package com.quavenor.core.ui.compose.utils

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween

/** A tween of [durationMillis] after [delayMillis], with [easing]. */
fun <T> tweenSpec(
    durationMillis: Int = 300,
    delayMillis: Int = 0,
    easing: Easing = FastOutSlowInEasing,
): TweenSpec<T> = tween(durationMillis, delayMillis, easing)
