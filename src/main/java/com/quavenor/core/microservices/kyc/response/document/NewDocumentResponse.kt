package com.quavenor.core.microservices.kyc.response.document

import com.google.gson.annotations.SerializedName

/** Answer to init-poa-document: the uuid the attachments of the new document are uploaded under. */
data class NewDocumentResponse(
    @SerializedName("uuid") val uuid: String = ""
)
