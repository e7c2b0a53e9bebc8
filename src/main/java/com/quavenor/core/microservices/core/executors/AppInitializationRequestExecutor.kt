package com.quavenor.core.microservices.core.executors

import com.quavenor.core.CoreServices
import com.quavenor.core.company.model.AgreementLinks
import com.quavenor.core.microservices.core.response.AppInitResponse
import io.reactivex.Completable
import link.LinkUrl
import linkstorage.LinksStorage

/** Runs the app-init call; [saveAgreementLinks] keeps the legal links from its answer. */
interface AppInitializationRequestExecutor {
    /** Keeps the answer's links (by the names the links builder logs) for the agreement screens; a missing one stays empty. */
    fun saveAgreementLinks(response: AppInitResponse) {
        fun link(name: String) = LinkUrl(response.links[name] ?: "")
        LinksStorage.links = AgreementLinks(link("amlUrl"), link("termsUrl"), link("tournamentsTermsUrl"), link("privacyPolicyUrl"), link("orderPolicyUrl"))
    }

    /** Sends app-init and keeps its links; run once a session exists (AuthManager). */
    fun execute(): Completable =
        CoreServices.requests().create(AppInitResponse::class.java, "app-init").exec()
            .doOnSuccess(SaveAgreementLinksFunction(this)).ignoreElement()

    companion object : AppInitializationRequestExecutor
}
