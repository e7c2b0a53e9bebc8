/*
 * Holds one Long that Gson reads from the JSON key default_expiration.
 */
package com.quavenor.instruments

import com.google.gson.annotations.SerializedName

data class BlitzFeatureParams(@SerializedName("default_expiration") val defaultExpitarion: Long)
