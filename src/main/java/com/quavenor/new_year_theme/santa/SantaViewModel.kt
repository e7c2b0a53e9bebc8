/*
 * Holds Santa's enabled state as Compose state, seeded from the stored preference. revealAction
 * records the first reveal while Santa is enabled. hideAction turns Santa off both in the state
 * and in the stored preferences. The reveal delays are drawn at random once, when the companion
 * object initializes, so every instance in the process shares them.
 */
package com.quavenor.new_year_theme.santa

import androidx.compose.runtime.mutableStateOf
import features.FeaturesProvider
import logging.logTag
import viewmodel.BaseViewModel
import kotlin.random.Random

class SantaViewModel(
    private val promocodeUseCase: SantaPromocodeUseCase,
    private val features: FeaturesProvider,
    private val prefs: SantaPrefs,
) : BaseViewModel(0) {

    /**
     * Compose observers see this value change when disableSanta runs.
     */
    val santaEnabled = mutableStateOf(prefs.isSantaEnabled)

    val revealAction = Runnable(::revealSanta)

    val hideAction = Runnable(::disableSanta)

    private fun revealSanta() {
        // The shown flag is written only once, because later calls find it already set.
        if (santaEnabled.value && !prefs.isSantaShown) {
            prefs.markSantaShown()
        }
    }

    private fun disableSanta() {
        // The guard makes repeated hide calls do nothing.
        if (santaEnabled.value) {
            santaEnabled.value = false
            prefs.disableSanta()
        }
    }

    private companion object {
        private val TAG = SantaViewModel::class.logTag()

        // Delays are in milliseconds
        internal val FIRST_REVEAL_DELAY = Random.nextLong(
            300_000L,
            420_000L
        )

        /**
         * nextLong excludes its upper bound. This gives 600,000 to 1,499,999 ms, while the first
         * reveal falls between 300,000 and 419,999 ms.
         */
        internal val NEXT_REVEAL_DELAY = Random.nextLong(
            600_000L,
            1_500_000L
        )
    }
}
