package com.quavenor.settings.di

import androidx.annotation.StringRes
import com.quavenor.settings.Navigator
import com.quavenor.settings.Setting
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Builds one trading setting (a binding of the settings graph). */
abstract class SettingFactory : Provider<Setting>

/**
 * A switch stored in [store] under [id] ([default] until the user changes it), shown while
 * [isAvailable] is true; each change is reported through [analytics].
 */
open class SwitchSetting(
    private val store: SettingsPrefs,
    override val id: String,
    @StringRes override val title: Int,
    private val default: Boolean,
    private val analytics: WithdrawalHistoryPagingSourceFactory?,
    override val isAvailable: Flow<Boolean> = flowOf(true)
) : Setting {
    override val observeFlag: Flow<Boolean> get() = store.flag(id, default)

    override suspend fun onClick(checked: Boolean, navigator: Navigator) {
        store.set(id, checked)
        analytics?.track(id, checked)
    }
}
