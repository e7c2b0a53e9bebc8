package com.quavenor.new_year_theme.santa

/** What is remembered of the Santa overlay: whether he was shown once, and whether he is still on. */
interface SantaPrefs {
    val isSantaShown: Boolean
    val isSantaEnabled: Boolean
    fun markSantaShown()
    fun disableSanta()
}
