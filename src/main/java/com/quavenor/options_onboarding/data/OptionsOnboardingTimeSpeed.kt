/*
 * Pairs each time-speed mode with an acceleration factor and an animation duration; STOPPED
 * carries the same values as NORMAL.
 */
package com.quavenor.options_onboarding.data

enum class OptionsOnboardingTimeSpeed(val acceleration: Int, val animationDuration: Double) {
    NORMAL(1, 0.5),
    ACCELERATED_X6(6, 0.1),
    ACCELERATED_X12(12, 0.05),
    STOPPED(1, 0.5);

    companion object
}
