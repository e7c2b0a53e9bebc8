package gg

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.kyc.response.VerificationType
import com.quavenor.kyc.document.upload.selecttype.KycDocumentTypeResponse
import io.reactivex.Single

/** The identity-check service's document requests: which document types may be uploaded. */
interface KycDocumentRequests {

    /** The document types the user may upload for [type], each with the countries it is taken from. */
    fun documentTypes(type: VerificationType): Single<List<KycDocumentTypeResponse>>

    /** Over the bus, on the "kyc" service (the command's name is the stand-in's: the tree names none). */
    object Impl : KycDocumentRequests {
        override fun documentTypes(type: VerificationType): Single<List<KycDocumentTypeResponse>> =
            CoreServices.requests()
                .create<List<KycDocumentTypeResponse>>("get-kyc-document-types", object : TypeToken<List<KycDocumentTypeResponse>>() {}.type)
                .microservice("kyc")
                .param(type.name, "verification_type")
                .build()
    }
}
