package settings

import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.usersettings.UserSettingsType
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository
import com.quavenor.core.microservices.usersettings.request.GetSetting
import com.quavenor.core.microservices.usersettings.request.GetSettingParams
import com.quavenor.core.microservices.usersettings.response.UserSettingsConfig
import com.quavenor.core.microservices.usersettings.response.UserSettingsResponse
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

/**
 * One server user setting at a time: its configs as they are now and after each [update] made
 * here ("get-user-settings" asked again), and writing a new config through the app's
 * [UserSettingsRepository].
 */
class UserSettingsManager(private val repository: UserSettingsRepository) {

    private val updates = BehaviorProcessor.createDefault(Unit)

    /** The configs of [setting] (raw JSON), again after every [update]. */
    fun observeSettings(setting: GetSetting): Flowable<List<UserSettingsConfig>> =
        updates.onBackpressureLatest().switchMapSingle {
            CoreServices.requestManager()
                .requestFor(UserSettingsResponse::class.java, "get-user-settings")
                .apply {
                    param(Core.instance.gson.toJsonTree(listOf(GetSettingParams(setting.name, setting.version))), "configs")
                    version = "2.0"
                }
                .exec()
                .map { response -> response.configs.map { UserSettingsConfig(it.name, it.version, it.config) } }
        }

    /** Stores [config] as the new config of [setting]. */
    fun update(setting: GetSetting, config: Any): Completable =
        repository.setUserSettings(typeOf(setting), config)
            .doOnComplete { updates.onNext(Unit) }

    private fun typeOf(setting: GetSetting): UserSettingsType =
        UserSettingsType.entries.first { it.params.name == setting.name && it.params.version == setting.version }
}
