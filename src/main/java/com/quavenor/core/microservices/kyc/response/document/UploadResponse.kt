package com.quavenor.core.microservices.kyc.response.document

import com.google.gson.annotations.SerializedName

/** Answer to an attachment upload: the stored file's id and whether the server accepted it. */
data class UploadResponse(
    @SerializedName("id") val id: String = "",
    @SerializedName("is_successful") val isSuccessful: Boolean = true,
    @SerializedName("message") val message: String? = null
)
