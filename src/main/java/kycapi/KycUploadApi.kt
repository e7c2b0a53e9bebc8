package kycapi

import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.microservices.kyc.response.document.NewDocumentResponse
import com.quavenor.core.microservices.kyc.response.document.PoiSidesResponse
import io.reactivex.Single

/** The identity-check service's document calls: start a proof-of-identity or proof-of-address document. */
interface KycUploadApi {
    fun initPoiDocument(countryId: Long, type: DocumentType): Single<PoiSidesResponse>

    fun initPoaDocument(countryId: Long, type: DocumentType): Single<NewDocumentResponse>
}
