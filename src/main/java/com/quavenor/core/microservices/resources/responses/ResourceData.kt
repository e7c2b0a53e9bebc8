/*
 * Describes one variant of a resource for a given resolution, locale and platform, with free-form
 * JSON metadata. The two getters read that metadata in two shapes, either a primitive or an object
 * with a primitive "url". Each passes the string it finds through the core URL resolver, and any
 * other shape yields null.
 */
package com.quavenor.core.microservices.resources.responses

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.quavenor.core.CoreServices

import com.google.gson.annotations.SerializedName

data class ResourceData(
    @SerializedName("resolution")
    val resolution: String,
    @SerializedName("locale")
    val locale: String,
    @SerializedName("platformId")
    val platformId: Int,
    @SerializedName("metadata")
    val metadata: JsonElement
) {
    /** returns metadata value if "metadata" is string*/
    fun getMetadataValue(): String? =
        if (metadata is JsonPrimitive) metadata.asString?.let {
            CoreServices.getUrlResolver().resolveUrl(it)
        }
        else null

    /** returns "url" property in metadata if "metadata" is JsonObject and "url" property is string*/
    fun getMetadataUrl(): String? =
        if (metadata !is JsonPrimitive && metadata is JsonObject) {
            // If the "url" key is absent, get returns null and the whole chain gives null.
            metadata.asJsonObject.get("url")?.let {
                // A numeric or boolean "url" still passes here, because asString turns it into
                // text.
                if (it is JsonPrimitive) {
                    it.asString?.let {
                        CoreServices.getUrlResolver().resolveUrl(it)
                    }
                } else null
            }
        } else null
}
