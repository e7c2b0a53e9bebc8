package demodeal

import com.quavenor.core.microservices.usersettings.UserSettingsType
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository
import com.quavenor.core.microservices.usersettings.response.config.MarketingDataConfig
import io.reactivex.Completable

/**
 * Marks the first deal on a demo balance in the user's marketing settings, once: the settings are
 * read, and written back marked only when [isReported] says they are not yet.
 */
object FirstDemoDealReporter {

    fun report(
        repository: UserSettingsRepository,
        isReported: (MarketingDataConfig) -> Boolean,
        markReported: (MarketingDataConfig) -> MarketingDataConfig
    ): Completable =
        repository.observeSettings(UserSettingsType.MARKETING_DATA, MarketingDataConfig::class.java)
            .firstOrError()
            .map { it as MarketingDataConfig }
            .flatMapCompletable { settings ->
                if (isReported(settings)) {
                    Completable.complete()
                } else {
                    repository.setUserSettings(UserSettingsType.MARKETING_DATA, markReported(settings))
                }
            }
}
