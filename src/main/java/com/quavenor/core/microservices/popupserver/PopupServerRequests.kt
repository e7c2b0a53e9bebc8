package com.quavenor.core.microservices.popupserver

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.microservices.popupserver.response.PopupServer
import io.reactivex.Single

/** The popup server's calls. */
object PopupServerRequests {

    /** get-popups: the popups waiting for the user. */
    @JvmStatic
    fun getPopups(): Single<List<PopupResponse>> =
        CoreServices.requests().create(PopupServer::class.java, "get-popups")
            .exec()
            .map { it.popups }
}
