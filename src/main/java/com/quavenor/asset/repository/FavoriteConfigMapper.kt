/*
 * Picks the favorites entry from the settings list and wraps it in a Single so it can serve as a
 * flatMapSingle step.
 */
package com.quavenor.asset.repository

import com.google.gson.JsonNull
import com.quavenor.core.microservices.usersettings.SettingsType
import com.quavenor.core.microservices.usersettings.request.GetSetting
import com.quavenor.core.microservices.usersettings.response.UserSettingsConfig

import io.reactivex.Single

class FavoriteConfigMapper(
    private val setting: GetSetting
) : Function1<List<UserSettingsConfig>, Single<UserSettingsConfig>> {

    /**
     * The match always uses the FAVORITE_ASSETS server name. The constructor's setting supplies
     * only the fallback entry's name and version. If several entries share the name, the first one
     * wins.
     */
    override fun invoke(it: List<UserSettingsConfig>): Single<UserSettingsConfig> {
        // Falls back to an empty setting when the server has no favorites entry yet.
        val config = it.firstOrNull { it.name == SettingsType.FAVORITE_ASSETS.serverValue }
                ?: UserSettingsConfig(setting.name, setting.version, JsonNull.INSTANCE)
        return Single.just(config)
    }
}
