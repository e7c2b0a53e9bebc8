/*
 * Describes a physical document type parsed from JSON and holds its variants, each built by
 * DocumentVariant from the "variants" array. Variants are looked up by enum value, and the lookup
 * returns null when none matches. Instances sort by a fixed ranking of idType and are equal when
 * that ranking ties. Hashing uses idType alone.
 */
package com.ixrerex.core.data.document

import com.ixrerex.core.util.map
import com.ixrerex.sdk.document.IxrerexDocumentType
import com.ixrerex.sdk.document.IxrerexDocumentType.DRIVING_LICENSE
import com.ixrerex.sdk.document.IxrerexDocumentType.ID_CARD
import com.ixrerex.sdk.document.IxrerexDocumentType.PASSPORT
import com.ixrerex.sdk.document.IxrerexDocumentType.VISA
import com.ixrerex.sdk.document.IxrerexDocumentVariant
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class PhysicalDocumentType(
    /**
     * Type of document
     */
    val idType: IxrerexDocumentType,
    val variants: List<DocumentVariant>
) : DocumentType, Serializable {

    /**
     * "idType" is required and must name a IxrerexDocumentType; a missing "variants" array gives an
     * empty list. Unknown variant names throw while parsing.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        IxrerexDocumentType.valueOf(jsonObject.getString("idType")),
        jsonObject.optJSONArray("variants")?.map { variant: JSONObject -> parseVariant(variant) } ?: emptyList()
    )

    override val type: String
        get() = idType.toString()

    /**
     * Returns null when no variant matches; when variants repeat, the first entry wins.
     */
    fun getVariant(variant: IxrerexDocumentVariant) = variants.find { it.variant == variant }

    fun hasVariant(variant: IxrerexDocumentVariant) = variants.any { it.variant == variant }

    /* Converts an entry of the variants json array to `DocumentVariant` */
    companion object {
        private fun parseVariant(it: JSONObject) = DocumentVariant(it)
    }

    override fun compareTo(other: DocumentType): Int {
        // Returning -1 ranks any DocumentType that is not physical after this one.
        if (other !is PhysicalDocumentType) {
            return -1
        }
        val ownType = idType
        val otherType = other.idType
        // Ranking runs PASSPORT, DRIVING_LICENSE, ID_CARD, VISA. For example, ID_CARD against VISA
        // hits the ID_CARD/VISA branch and gives -1, while VISA against PASSPORT gives 1.
        return when {
            ownType == PASSPORT && otherType != PASSPORT -> -1
            ownType == DRIVING_LICENSE && otherType == PASSPORT -> 1
            ownType == DRIVING_LICENSE && otherType != DRIVING_LICENSE -> -1
            ownType == ID_CARD && otherType == PASSPORT -> 1
            ownType == ID_CARD && otherType == DRIVING_LICENSE -> 1
            ownType == ID_CARD && otherType == VISA -> -1
            ownType == VISA && otherType != VISA -> 1
            else -> 0
        }
    }

    /**
     * Compares two [PhysicalDocumentType]s based on their [idType] values.
     */
    override fun equals(other: Any?): Boolean {
        // Equality comes from compareTo, so variants are ignored: two instances with the same
        // idType but different variant lists are equal.
        return if (other is PhysicalDocumentType) {
            compareTo(other) == 0
        } else {
            false
        }
    }

    /**
     * Hashes idType only, so equal instances with differing variants get the same hash.
     */
    override fun hashCode(): Int {
        return idType.hashCode()
    }
}
