/*
 * Exposes whether the app runs as an instant app through a behavior processor that is seeded from
 * stored preferences when the view model is created.
 */
package com.quavenor.core.features.instant

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.rx.IQBehaviorProcessor
import viewmodel.BaseAppViewModel

/**
 * Hold current instant app boolean state
 */
class InstantAppDataViewModel(app: Application) : BaseAppViewModel(app) {

    companion object {
        /**
         * Scopes the instance to the activity, so callers using one activity get the same state.
         */
        fun get(activity: FragmentActivity): InstantAppDataViewModel {
            return ViewModelProvider(activity)[InstantAppDataViewModel::class.java]
        }
    }

    val stateProcessor = IQBehaviorProcessor.create<InstantAppState>()
    val prefs = Prefs.DEFAULT["app_pref_name"]

    init {
        // Reads the flag once and falls back to false when the preference is missing.
        stateProcessor.onNext(InstantAppState(prefs.getBoolean("is_instant_app", false)))
    }

    class InstantAppState(val isInstantApp: Boolean = false)
}
