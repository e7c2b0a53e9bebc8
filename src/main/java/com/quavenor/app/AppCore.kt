package com.quavenor.app

import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.IQBusEventBuilder
import com.quavenor.core.connect.compat.IQBusRequestBuilder
import com.quavenor.core.data.prefs.CrossLogoutUserPrefs
import com.quavenor.core.manager.AuthManager
import features.FeaturesProvider
import io.reactivex.Flowable
import io.reactivex.Single
import java.lang.reflect.Type

/**
 * The core as the balance mediator reaches it: bus requests ([rpc]) and events ([socket]) built
 * with the parameter name first, feature flags, the auth manager and the app's prefs.
 */
object AppCore {
    @JvmStatic fun features(): FeaturesProvider = CoreServices.features()
    @JvmStatic fun authManager(): AuthManager = AuthManager
    @JvmStatic fun prefs(): Prefs = Prefs
    @JvmStatic fun rpc(): Rpc = Rpc
    @JvmStatic fun socket(): Socket = Socket

    /** What the app keeps in its main prefs file for the balances. */
    object Prefs {
        private const val SELECTED_BALANCE_ID = "selected_balance_id"

        /** The balance user [userId] selected last (kept in that user's prefs); -1 when none was. */
        fun getSelectedBalanceId(userId: Long): Long = CrossLogoutUserPrefs.forUser(userId).prefs.getLong(SELECTED_BALANCE_ID, -1L)

        fun setSelectedBalanceId(balanceId: Long) = CrossLogoutUserPrefs.forCurrentUser.prefs.putLong(balanceId, SELECTED_BALANCE_ID)
    }

    object Rpc {
        fun <T> create(name: String, type: Type): Request<T> = Request(CoreServices.requests().create(name, type))
    }

    object Socket {
        fun <T> get(name: String, type: Type): Event<T> = Event(CoreServices.events().create(name, type))
    }

    class Request<T>(private val builder: IQBusRequestBuilder<T>) {
        /** Every request goes to the server; answers are not cached, so this changes nothing. */
        fun useCache(useCache: Boolean) = this
        fun put(name: String, value: Any?) = apply { builder.param(value, name) }
        fun version(version: String) = apply { builder.version(version) }
        fun build(): Single<T> = builder.build()
    }

    class Event<T>(private val builder: IQBusEventBuilder<T>) {
        /** The service the event comes from. */
        fun topic(microservice: String) = apply { builder.microservice(microservice) }
        fun version(version: String) = apply { builder.version(version) }
        fun build(): Stream<T> = Stream(builder.build())
    }

    class Stream<T>(private val flowable: Flowable<T>) {
        fun stream(): Flowable<T> = flowable
    }
}
