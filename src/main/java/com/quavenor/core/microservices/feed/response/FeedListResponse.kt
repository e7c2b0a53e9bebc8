/*
 * Parses one feed page from a JSON object with a "data" array of entries and an optional
 * "has_more" flag. A custom deserializer, attached through @JsonAdapter, checks each entry's
 * "type". It passes each entry it keeps to the Gson context, which maps it as a normal FeedItem.
 */
package com.quavenor.core.microservices.feed.response

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

@ApiResponse
@JsonAdapter(FeedListResponse.Deserializer::class)
data class FeedListResponse(
    @SerializedName("data") val items: List<FeedItem>,
    @SerializedName("has_more") val hasMore: Boolean?
) {

    /**
     * Deserializes [FeedItem] list from the data array of the API's json
     */
    class Deserializer : JsonDeserializer<FeedListResponse> {

        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): FeedListResponse {
            return json.asJsonObject.run {
                // Only entries typed "article", "tweet" or "video" are kept and the rest are
                // dropped, so the list can be shorter than the JSON array. An entry with no "type"
                // key throws an exception instead of being skipped.
                val articles =
                    get("data").asJsonArray.mapNotNull { article: JsonElement ->
                        when (article.asJsonObject.get("type").asString) {
                            "article", "tweet", "video" -> {
                                context
                                    .deserialize<FeedItem>(article, FeedItem::class.java)
                            }
                            else -> null
                        }
                    }

                // If the "has_more" key is absent, hasMore is null rather than false.
                FeedListResponse(
                    articles,
                    get("has_more")?.asBoolean
                )
            }
        }
    }

}
