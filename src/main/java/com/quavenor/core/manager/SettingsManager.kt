package com.quavenor.core.manager

import android.content.SharedPreferences
import com.quavenor.hor.Preferences
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/**
 * The chart's settings as streams: the settings screen keeps each switch in the user's preferences
 * under the setting's id (`Preferences[id]`), and these streams give its value now and after each change.
 */
object SettingsManager {

    /** Whether the chart shows the period's high and low (setting "chart_high_low", on by default). */
    @JvmStatic
    val highLowVisible: Flowable<Boolean>
        get() = flag("chart_high_low", true)

    private fun flag(key: String, default: Boolean): Flowable<Boolean> = Flowable.create<Boolean>({ emitter ->
        val prefs = Preferences.instance().prefs
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { changed, name ->
            if (name == key) emitter.onNext(changed.getBoolean(key, default))
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        emitter.setCancellable { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        emitter.onNext(prefs.getBoolean(key, default))
    }, BackpressureStrategy.LATEST).distinctUntilChanged()
}
