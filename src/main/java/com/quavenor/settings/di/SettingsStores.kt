package com.quavenor.settings.di

import com.quavenor.hor.Preferences
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A group of trading settings in the app's preferences, where the rest of the app reads them by
 * the setting's id (`Preferences[id, default]`). Each flag is also kept as a state flow, so the
 * screen follows changes.
 */
open class SettingsPrefs {
    private val flags = ConcurrentHashMap<String, MutableStateFlow<Boolean>>()

    fun flag(key: String, default: Boolean): StateFlow<Boolean> =
        flags.getOrPut(key) { MutableStateFlow(Preferences[key, default]) }

    fun set(key: String, value: Boolean) {
        Preferences[key] = value
        flags.getOrPut(key) { MutableStateFlow(value) }.value = value
    }
}

/** The trade-room settings. */
class SettingsStore : SettingsPrefs()

/** The purchase settings. */
class PurchaseStore : SettingsPrefs()

/** The chart settings. */
class FromPipsCalculatorUseCase : SettingsPrefs()

/** The margin trading settings. */
class PagerInspectionLambda : SettingsPrefs()

/** The settings of the trade room's popups. */
class DelegateIdProvider : SettingsPrefs()
