/*
 * Stores two Santa flags in the option preferences. The shown flag defaults to false and the
 * enabled flag defaults to true. The methods here only ever set shown to true and enabled to
 * false.
 */
package com.quavenor.new_year_theme.santa

import com.quavenor.core.data.prefs.OptionPrefsHolder

internal class SantaPrefsImpl(
    private val userPrefs: OptionPrefsHolder,
) : SantaPrefs {

    override val isSantaShown: Boolean
        get() = userPrefs.prefs.getBoolean(SANTA_SHOWN, false)

    /**
     * Reads true until disableSanta has stored false.
     */
    override val isSantaEnabled: Boolean
        get() = userPrefs.prefs.getBoolean(SANTA_ENABLED, true)

    override fun markSantaShown() {
        userPrefs.prefs.put(SANTA_SHOWN, true)
    }

    override fun disableSanta() {
        userPrefs.prefs.put(SANTA_ENABLED, false)
    }

    private companion object {
        /**
         * These keys are the stored names of the two flags.
         */
        private const val SANTA_SHOWN = "santa_shown"
        private const val SANTA_ENABLED = "santa_enabled"
    }
}
