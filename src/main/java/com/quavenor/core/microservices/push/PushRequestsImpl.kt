/*
 * Registers, confirms and unregisters push tokens through named requests on the core connection.
 * Each request is built with CancelErrorHandler and reduced to a Completable. addParam takes the
 * value first and the parameter name second.
 */
package com.quavenor.core.microservices.push

import com.quavenor.config.Config
import com.quavenor.core.CoreServices

import connection.CancelErrorHandler

import io.reactivex.Completable

import push.PushRequests

internal class PushRequestsImpl : PushRequests {
    /**
     * Sends the token with the fixed provider "google" and this app's id. Unregistering sends the
     * same three parameters under a different request name.
     */
    override fun registerToken(token: String): Completable {
        return CoreServices.connection()
            .createRequest("register-token", CancelErrorHandler)
            .addParam(token, "token")
            .addParam("google", "provider")
            .addParam(Config.getInstance().getAppId(), "app_id")
            .build()
            .ignoreElement()
    }

    /**
     * The return type is inferred from ignoreElement, so it is a Completable like the other calls.
     * The two ids are passed as Long values.
     */
    override fun confirmPush(tokenId: Long, pushId: Long) = CoreServices.connection()
        .createRequest("confirm-push", CancelErrorHandler)
        .addParam(tokenId, "token_id")
        .addParam(pushId, "push_id")
        .build()
        .ignoreElement()

    override fun unregisterToken(token: String): Completable = CoreServices.connection()
        .createRequest("unregister-token", CancelErrorHandler)
        .addParam(token, "token")
        .addParam("google", "provider")
        .addParam(Config.getInstance().getAppId(), "app_id")
        .build()
        .ignoreElement()

    private companion object
}
