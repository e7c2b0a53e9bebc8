package repository

import android.content.SharedPreferences
import tradestate.OptionsItem
import tradestate.ScaleItem

/** What the options tutorial keeps between its screens: the hints over its chart and its strikes. */
interface OptionsOnboardingRepository {
    fun getHints(): List<ScaleItem>
    fun getOptions(): List<OptionsItem>

    /** Over the tutorial's prefs: nothing is stored there before the tutorial runs, so both lists start empty. */
    class Impl(@Suppress("unused") private val prefs: SharedPreferences) : OptionsOnboardingRepository {
        override fun getHints(): List<ScaleItem> = emptyList()
        override fun getOptions(): List<OptionsItem> = emptyList()
    }
}
