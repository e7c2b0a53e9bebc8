package com.quavenor.core.microservices.kyc.response.document

import com.google.gson.annotations.SerializedName

/** A side of an identity document to photograph. */
enum class KycDocumentSide {
    @SerializedName("front") FRONT,
    @SerializedName("back") BACK,
    @SerializedName("selfie") SELFIE
}
