package com.quavenor.core.microservices.kyc.response.document

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A kind of verification document the user may upload (passport, id card, utility bill...): its
 * server id and display name.
 */
@Parcelize
data class DocumentType(
    @SerializedName("type") private val type: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("sides") val sides: List<KycDocumentSide> = emptyList()
) : Parcelable {
    /** The document type as the KYC service names it. */
    fun serverValue(): String = type
}
