package com.quavenor.core.data.prefs

/** The app's main prefs file: [OptionPrefsHolder]. */
object PrefsHolder {
    @JvmStatic val prefs: Prefs get() = OptionPrefsHolder
}
