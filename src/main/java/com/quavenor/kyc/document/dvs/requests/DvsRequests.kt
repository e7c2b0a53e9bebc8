package com.quavenor.kyc.document.dvs.requests

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import io.reactivex.Single

/** The document verification service's (DVS) requests, as a document step holds them. */
interface DvsRequests {
    /** The document types DVS takes for the country (`get-dvs-document-types`: the tree names no command). */
    fun getDocumentTypes(countryId: Long): Single<List<DocumentType>> =
        CoreServices.requests()
            .create<List<DocumentType>>("get-dvs-document-types", object : TypeToken<List<DocumentType>>() {}.type)
            .microservice("kyc")
            .param(countryId, "country_id")
            .build()
}
