package com.quavenor.kyc.document.upload.selecttype

import com.google.gson.annotations.SerializedName
import com.quavenor.core.microservices.configuration.response.Country
import com.quavenor.core.microservices.kyc.response.VerificationType
import com.quavenor.core.microservices.kyc.response.document.DocumentType
import com.quavenor.core.util.Optional
import gg.KycDocumentRequests
import io.reactivex.Flowable
import ow.DocumentItem

/** A document type the server takes for a verification type; [countryIds] empty: from any country. */
data class KycDocumentTypeResponse(
    @SerializedName("document_type") val documentType: DocumentType = DocumentType(),
    @SerializedName("country_ids") val countryIds: List<Long> = emptyList()
) {
    fun isFor(country: Country?): Boolean = countryIds.isEmpty() || (country != null && country.id in countryIds)
}

/** Whether the server takes any document type at all (the screen shows only then). */
fun List<KycDocumentTypeResponse>.poiAndPasswordTypes(): Boolean = isNotEmpty()

/** The rows of the document types [type] takes from [country] (none picked yet). */
fun createKycDocumentViewItems(
    type: VerificationType,
    country: Optional<Country>,
    requests: KycDocumentRequests
): Flowable<List<DocumentItem>> =
    requests.documentTypes(type)
        .map { types -> types.filter { it.isFor(country.orNull()) }.map { DocumentItem(it.documentType, false) } }
        .toFlowable()
