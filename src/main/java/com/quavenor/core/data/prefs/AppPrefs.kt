package com.quavenor.core.data.prefs

/** The app's main prefs file: [OptionPrefsHolder]. */
object AppPrefs {
    @JvmStatic val prefs: Prefs get() = OptionPrefsHolder
}
