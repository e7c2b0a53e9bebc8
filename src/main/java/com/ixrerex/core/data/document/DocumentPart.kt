package com.ixrerex.core.data.document

import com.ixrerex.core.data.ScanMode
import com.ixrerex.core.util.map
import com.ixrerex.sdk.enums.IxrerexCredentialPart
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class DocumentPart(val side: IxrerexCredentialPart, val extraction: List<ScanMode>) :
    Serializable {

    /**
     * "side" is required and must name a IxrerexCredentialPart; a missing "extraction" array gives
     * an empty list.
     */
    @Throws(JSONException::class)
    constructor(jsonObject: JSONObject) : this(
        IxrerexCredentialPart.valueOf(jsonObject.getString("side")),
        jsonObject.optJSONArray("extraction")?.map { name: String -> parseScanMode(name) } ?: emptyList()
    )

    /* Converts a name from the extraction json array to `ScanMode` */
    companion object {
        // An unknown name makes valueOf throw IllegalArgumentException, so the whole part fails to
        // parse.
        private fun parseScanMode(it: String) = ScanMode.valueOf(it)
    }
}
