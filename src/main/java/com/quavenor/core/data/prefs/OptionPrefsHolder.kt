package com.quavenor.core.data.prefs

/**
 * The app's main prefs file, shared by every user of the device: settings that outlive sign-out
 * and flags handed from one flow to the next. [prefs], [value] and [defaultPrefs] are this same
 * file.
 */
object OptionPrefsHolder : Prefs by LazyPrefs("IQOptions") {
    const val NAME = "IQOptions"

    @JvmStatic val prefs: OptionPrefsHolder get() = this
    @JvmStatic val value: OptionPrefsHolder get() = this
    @JvmStatic val defaultPrefs: OptionPrefsHolder get() = this
    @JvmStatic val storage: PrefsStorage by lazy { PrefsStorage(this) }

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    /** Whether charts show the user's deals; on unless switched off. */
    @JvmStatic
    fun isShowTrades(): Boolean = getBoolean(SHOW_TRADES, true)

    private const val SHOW_TRADES = "show_trades"
}
