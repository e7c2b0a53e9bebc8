/*
 * Maps each account operation to a named bus request that deserializes into
 * IslamicAccountResponse. Activation results are wrapped as success or error values, and hidden
 * updates are reduced to completion only.
 */
package com.quavenor.islamic.data

import com.quavenor.core.CommonProvider
import com.quavenor.core.CoreServices
import fv.IslamicRequests

internal class IslamicRequestsImpl(
    private val commonProvider: CommonProvider
) : IslamicRequests {
    override fun getAccount() =
        CoreServices.getBusRequestFactory()
            .request(IslamicAccountResponse::class.java, "get-account")
            .build()

    /**
     * onErrorReturn turns failures into an Error result carrying a readable message, so the stream
     * does not fail.
     */
    override fun activate() =
        CoreServices.getBusRequestFactory()
            .request(IslamicAccountResponse::class.java, "make-account")
            .apply {
                // Only make-account sets this version on its builder.
                version = "2.0"
            }
            .build()
            .map<IslamicActivationResult> { IslamicActivationResult.Success(it) }
            .onErrorReturn { IslamicActivationResult.Error(commonProvider.getErrorMessage(it)) }

    override fun accountChanges() =
        CoreServices.getEventBuilderFactory()
            .request(IslamicAccountResponse::class.java, "account-changed")
            .create()

    /**
     * ignoreElement drops the returned account and signals only completion or failure.
     */
    override fun updateHidden(hidden: ArrayList<IslamicAccountHidden>) =
        CoreServices.getBusRequestFactory()
            .request(IslamicAccountResponse::class.java, "update-account")
            .apply {
                // The hidden list is sent under the "hidden" parameter.
                add(hidden, "hidden")
            }
            .build()
            .ignoreElement()
}
