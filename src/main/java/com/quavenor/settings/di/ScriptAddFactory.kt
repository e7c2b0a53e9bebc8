/*
 * Builds the settings screen's view model: every setting provider in the map is resolved by its
 * id, wrapped in DataStorage, and paired with a new Navigator and the scope.
 */
package com.quavenor.settings.di

import com.quavenor.settings.Navigator
import com.quavenor.settings.Setting
import com.quavenor.settings.SettingsViewModel
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import settingsdata.DataStorage

/** Builds the trading settings screen's view model from the settings by id. */
class ScriptAddFactory(
    private val settings: Provider<out Map<String, Provider<Any>>>,
    private val sections: Provider<*>,
    private val scope: Provider<CoroutineScope>
) : Provider<SettingsViewModel> {
    /**
     * Each get resolves every provider again, so each view model gets fresh Setting objects; a
     * binding that is not a Setting fails the cast.
     */
    override fun get(): SettingsViewModel =
        SettingsViewModel(DataStorage(settings.get().mapValues { (_, setting) -> setting.get() as Setting }), Navigator(), scope.get())
}
