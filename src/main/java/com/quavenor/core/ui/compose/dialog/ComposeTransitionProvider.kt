/*
 * Defines a source of enter and exit animations for dialogs; by default enterTransition and
 * exitTransition return the enter and exit properties unchanged.
 */
package com.quavenor.core.ui.compose.dialog

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Provides enter and exit transitions.
 */
interface ComposeTransitionProvider {
    val enter: EnterTransition
    val exit: ExitTransition

    fun enterTransition(): EnterTransition {
        return enter
    }

    fun exitTransition(): ExitTransition {
        return exit
    }

    companion object {
        /**
         * Shared 250 ms duration that implementers can use for their transitions.
         */
        val DEFAULT_DURATION: Duration = 250.toDuration(DurationUnit.MILLISECONDS)
    }
}
