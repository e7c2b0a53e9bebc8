/*
 * Carries the input being chosen and the settings view model between fragments, found through
 * ViewModelLocator by the fragment and key "f"; both fields stay null until assigned.
 */
package com.quavenor.charttools.constructor

import ac.InputSelectData
import ac.ViewModelLocator
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

internal class InputSelectViewModel : ViewModel() {
    companion object {
        fun get(f: Fragment): InputSelectViewModel {
            return ViewModelLocator.find(f, "f", f, InputSelectViewModel::class.java) as InputSelectViewModel
        }
    }

    var settingsViewModel: IndicatorSettingsViewModel? = null
    var item: InputSelectData? = null
}
