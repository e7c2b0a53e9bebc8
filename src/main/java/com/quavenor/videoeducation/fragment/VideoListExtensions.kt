package com.quavenor.videoeducation.fragment

import com.quavenor.core.microservices.videoeducation.response.Video
import com.quavenor.core.util.JsonUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** The link to play: the first link for the mobile platform, else the first link; null without links. */
val Video.url: String?
    get() = (links.firstOrNull { it.platform == "mobile" } ?: links.firstOrNull())?.videoUrl

/** Adds [values] as a JSON array under [name] (the name comes first here). */
fun JsonUtils.JsonPropertyBuilder.addProperty(name: String, values: List<Long>) {
    jsonObject.add(name, JsonArray().apply { values.forEach { add(it) } })
}

/** The built parameters. */
val JsonUtils.JsonPropertyBuilder.json: JsonObject get() = jsonObject

/** The column count, under the name the layout listener writes it by. */
var VideoCellCalculator.spanCount: Int
    get() = columnCount
    set(value) {
        columnCount = value
    }
