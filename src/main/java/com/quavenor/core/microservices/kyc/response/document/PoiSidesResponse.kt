package com.quavenor.core.microservices.kyc.response.document

import com.google.gson.annotations.SerializedName

/** Answer to init-poi-document: the new document's uuid and the sides to upload for it. */
data class PoiSidesResponse(
    @SerializedName("uuid") val uuid: String = "",
    @SerializedName("sides") val sides: List<KycDocumentSide> = emptyList()
)
