package com.quavenor.core.microservices.usersettings.repository

import com.quavenor.core.microservices.usersettings.UserSettingsType
import com.quavenor.core.microservices.usersettings.response.config.LiteForexConfig
import com.quavenor.core.util.Optional
import io.reactivex.Completable
import io.reactivex.Flowable

/** The user's settings kept on the server (get-user-settings, set/update-user-settings and their change events). */
interface UserSettingsRepository {

    /** Starts loading the settings and following their changes. */
    fun subscribeStream()

    fun setUserSettings(type: UserSettingsType, config: Any?): Completable

    /** The config of [type] read into [configClass], on every change. */
    fun observeSettings(type: UserSettingsType, configClass: Class<*>): Flowable<*>

    /** The last loaded config of [type] read into [configClass], or null. */
    fun getCachedConfig(type: UserSettingsType, configClass: Class<*>): Any?

    fun updateUserSettings(type: UserSettingsType, config: LiteForexConfig?): Completable

    /** [observeSettings] typed: the config of [type] as a [configClass] value. */
    fun <T> getSettings(type: UserSettingsType, configClass: Class<T>): Flowable<Optional<T>> =
        observeSettings(type, configClass).map { Optional.ofNullable(configClass.cast(it)) }

    /** Stores [config] as the setting of [type] ([setUserSettings]). */
    fun saveSettings(type: UserSettingsType, config: Any?): Completable = setUserSettings(type, config)
}
