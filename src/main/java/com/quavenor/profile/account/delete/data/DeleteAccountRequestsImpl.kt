/*
 * Wraps the account-forgetting bus calls: two one-shot requests, one to start forgetting and one
 * to cancel it, and a stream of status-change events typed as ForgetUserData. Both requests drop
 * their reply through ignoreElement, so callers learn only success or failure.
 */
package com.quavenor.profile.account.delete.data

import com.google.gson.reflect.TypeToken
import io.reactivex.Flowable
import com.quavenor.core.connect.compat.BusEventFactory
import com.quavenor.core.connect.compat.BusRequestFactory
import connection.CancelErrorHandler

class DeleteAccountRequestsImpl(
    private val eventBuilderFactory: BusEventFactory,
    private val requestBuilderFactory: BusRequestFactory,
) {
    fun forgetAccount() = requestBuilderFactory.requestBuilder("forget-user", CancelErrorHandler)
        .setEnableBackoff(false)
        .version("1.0")
        .exec()
        .ignoreElement()

    /**
     * The anonymous TypeToken keeps the ForgetUserData type at runtime so each event payload can
     * be parsed into that class.
     */
    fun forgetAccountStatusUpdates(): Flowable<ForgetUserData> =
        eventBuilderFactory.event<ForgetUserData>(
            "forget-user-status-changed",
            object : TypeToken<ForgetUserData>() {}.type,
        )
            .version("1.0")
            .build()

    fun cancelForgetAccount() = requestBuilderFactory.requestBuilder("cancel-forget-user", CancelErrorHandler)
        .setEnableBackoff(false)
        .version("1.0")
        .exec()
        .ignoreElement()
}
