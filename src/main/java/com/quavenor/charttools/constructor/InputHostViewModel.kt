/*
 * Passes the chosen InputHost row and the settings view model from the settings screen to the host
 * bottom sheet; both fields stay null until set.
 */
package com.quavenor.charttools.constructor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InputHostViewModel : ViewModel() {

    var settingsViewModel: IndicatorSettingsViewModel? = null
    var host: InputHost? = null

    companion object {
        fun get(f: Fragment): InputHostViewModel {
            // Repeated calls with the same fragment return the same instance while that fragment's
            // store lives.
            return ViewModelProvider(f)[InputHostViewModel::class.java]
        }
    }
}
