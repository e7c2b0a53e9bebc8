package com.quavenor.settings

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** The clicks of the trading settings screen: a row's new state goes to its setting. */
class SettingsActionHandler(private val viewModel: SettingsViewModel, private val kind: Int) {
    fun onClick(setting: Setting, checked: Boolean) {
        viewModel.viewModelScope.launch { setting.onClick(checked, viewModel.navigation) }
    }
}
