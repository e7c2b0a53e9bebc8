/*
 * Holds one link string, read by Gson from the JSON key "link".
 */
package com.quavenor.menu.horizont

import com.google.gson.annotations.SerializedName

data class MenuExternalLinkFeatureParams (
    @field:SerializedName("link") val link: String
)
