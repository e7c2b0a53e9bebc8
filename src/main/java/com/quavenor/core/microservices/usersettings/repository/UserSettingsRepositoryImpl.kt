/*
 * Keeps a live list of the user's settings, loaded once with a request and then patched by
 * per-setting change events. The lazily built stream supplier produces that list per account, and
 * each emitted list is written to an atomic cache so that getCachedConfig can answer
 * synchronously. observeSettings turns the shared list into one parsed config. setUserSettings and
 * updateUserSettings send writes that report only completion or error.
 */
package com.quavenor.core.microservices.usersettings.repository

import com.quavenor.core.connect.compat.BusRequestFactory
import connection.CancelErrorHandler
import com.quavenor.core.Core
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import com.quavenor.core.connect.compat.eventFor
import com.quavenor.core.connect.compat.filter
import com.quavenor.core.manager.IAuthManager
import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.microservices.usersettings.UserSettingsType
import com.quavenor.core.microservices.usersettings.response.UserSettings
import com.quavenor.core.microservices.usersettings.response.UserSettingsResponse
import com.quavenor.core.microservices.usersettings.response.config.LiteForexConfig
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.rx.livestream.mappedStream
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.rxkotlin.merge
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.atomic.AtomicReference
import unnamed.ClassNames

class UserSettingsRepositoryImpl(
    private val requests: BusRequestFactory,
    private val socketManager: SocketManager2,
    private val authManager: IAuthManager,
) : UserSettingsRepository {

    companion object {
        @JvmField
        val TAG: String = ClassNames.tagOf(UserSettingsRepositoryImpl::class)
    }

    /**
     * Holds the last list the stream produced and stays null until some subscriber has made the
     * stream emit.
     */
    private val settingsCache = AtomicReference<List<UserSettings>>()
    private val streamSupplier by lazy {
        // Loads all supported settings once, then keeps the list up to date with change events.
        fun initSettingsRequests(account: IQAccount): Flowable<List<UserSettings>> {
            // The same parameter list goes into the single get request as "configs" and also
            // drives one change subscription per type.
            val paramsList = UserSettingsType.SUPPORTED_TYPES.map { it.params }
            val initial = CoreServices.requestManager()
                .requestFor(UserSettingsResponse::class.java, "get-user-settings")
                .apply {
                    param(Core.instance.gson.toJsonTree(paramsList), "configs")
                    version = "2.0"
                }
                .exec()
                .map { response -> response.configs }
            // Each event stream is filtered to this account's user id and one setting name, and
            // merging them gives one stream of changes for all types.
            val updates = paramsList.map { params ->
                CoreServices.eventManager()
                    .eventFor(UserSettings::class.java, "user-settings-changed")
                    .apply {
                        filter(account.userId, "user_id")
                        filter(params.name, "name")
                        version = "2.0"
                    }
                    .build()
            }.merge()
            // Change events are subscribed only after the initial response arrives. scan then
            // swaps out the entry with the same name, so [A, B, C] with a changed A becomes [B, C,
            // A'], and an unknown name is appended.
            val stream = initial.flatMapPublisher { initialSettings ->
                updates.scan(initialSettings) { current, changed ->
                    current.filterNot { it.name == changed.name } + changed
                }
            }
            // The cache is set before distinctUntilChanged, so it follows every list, even one
            // equal to the previous one.
            return stream
                .doOnNext(settingsCache::set)
                .distinctUntilChanged()
        }

        // Created on first access, with the builder passed by reference so that a stream is built
        // for a given IQAccount.
        RxLiveStreamSupplier(socketManager, authManager, ::initSettingsRequests)
    }

    override fun subscribeStream() {
        // The empty onError handler discards stream failures.
        streamSupplier.mappedStream.subscribeBy(onError = {})
    }

    /**
     * Sends the config as a JSON tree with the type's name and version and the current user id,
     * and the reply body is dropped.
     */
    override fun setUserSettings(type: UserSettingsType, config: Any?): Completable {
        return CoreServices.requestManager()
            .request("set-user-settings", CancelErrorHandler)
            .apply {
                version = "1.0"
                param(type.params.name, "name")
                param(CoreServices.account().userId, "user_id")
                param(type.params.version, "version")
                param(Core.instance.gson.toJsonTree(config), "config")
            }
            .exec()
            .ignoreElement()
    }

    /**
     * Matches on both name and version, and first throws when nothing matches, which ends this
     * Flowable with an error.
     */
    override fun observeSettings(type: UserSettingsType, configClass: Class<*>): Flowable<*> {
        return streamSupplier
            .mappedStream
            .map { list ->
                list.first { settings ->
                    settings.name == type.params.name && settings.version == type.params.version
                }.parseConfig(configClass)
            }
            .distinctUntilChanged()
    }

    /**
     * Returns null when nothing is cached yet or no entry matches the name and version.
     */
    override fun getCachedConfig(type: UserSettingsType, configClass: Class<*>): Any? {
        return settingsCache.get()?.firstOrNull { settings ->
            settings.name == type.params.name && settings.version == type.params.version
        }?.parseConfig(configClass)
    }

    /**
     * Sends the same payload as setUserSettings, but under "update-user-settings" and with a
     * LiteForexConfig.
     */
    override fun updateUserSettings(type: UserSettingsType, config: LiteForexConfig?): Completable {
        return CoreServices.requestManager()
            .request("update-user-settings", CancelErrorHandler)
            .apply {
                version = "1.0"
                param(type.params.name, "name")
                param(CoreServices.account().userId, "user_id")
                param(type.params.version, "version")
                param(Core.instance.gson.toJsonTree(config), "config")
            }
            .exec()
            .ignoreElement()
    }
}
