/*
 * Gson-mapped reply to a document upload, holding a result string and an optional user id.
 */
package com.quavenor.core.microservices.kyc.response.document

import com.google.gson.annotations.SerializedName
import com.quavenor.core.util.Keep

@Keep
data class DocumentUploadedResult(

    @SerializedName("result")
    var result: String,

    @SerializedName("user_id")
    var userId: Long?
)
