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

    /** The DVS form [formId] (`get-dvs-form`: the tree names no command). */
    fun getForm(formId: String): Single<DVSForm> =
        CoreServices.requests()
            .create<DVSForm>("get-dvs-form", DVSForm::class.java)
            .microservice("kyc")
            .param(formId, "form_id")
            .build()

    /** Sends a filled DVS form to be matched (`match-dvs-form`: the tree names no command). */
    fun match(request: DVSMatchRequest): Single<Any> =
        CoreServices.requests()
            .create<Any>("match-dvs-form", Any::class.java)
            .microservice("kyc")
            .param(request.formId, "form_id")
            .param(request.inputs, "inputs")
            .build()
}
