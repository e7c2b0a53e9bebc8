/*
 * Builds one document variant from JSON: "variant" must name an IxrerexDocumentVariant, each
 * "parts" entry becomes a DocumentPart, and a missing "format" falls back to the name NONE.
 * Callers can check hasPart before getPart, because getPart throws when the side is absent.
 */
package com.ixrerex.core.data.document

import com.ixrerex.core.util.map
import com.ixrerex.sdk.document.IxrerexDocumentVariant
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class DocumentVariant(val variant: IxrerexDocumentVariant, val parts: List<DocumentPart>, val format: DocumentFormat) :
    Serializable {

    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        IxrerexDocumentVariant.valueOf(jsonObject.getString("variant")),
        jsonObject.optJSONArray("parts")?.map { part: JSONObject -> parsePart(part) } ?: emptyList(),
        DocumentFormat.valueOf(jsonObject.optString("format", "NONE"))
    )

    /**
     * Returns the first part whose side matches, so when sides repeat the earlier entry wins.
     */
    fun getPart(credentialPart: IxrerexCredentialPart): DocumentPart {
        return parts.find { it.side == credentialPart }
            ?: throw IllegalArgumentException("Could not find $credentialPart")
    }

    fun hasPart(credentialPart: IxrerexCredentialPart) = parts.any { it.side == credentialPart }

    /* Converts an entry of the parts json array to `DocumentPart` */
    companion object {
        private fun parsePart(it: JSONObject) = DocumentPart(it)
    }
}
