/*
 * Stands in for the app's server: the video-education catalogue (categories for the user's
 * instrument types, videos with their tags and links, and which videos each user has watched).
 */
package standin.server

import com.google.gson.JsonObject

class Education(private val state: ServerState) {

    /** A category and the instrument types (as the app names them) it is offered for. */
    class Category(val id: Long, val title: String, val instruments: Set<String>)

    class Video(val id: Long, val title: String, val categoryIds: List<Long>, val tagIds: List<Long>, val priority: Int, val createdAt: Long)

    val categories = mutableListOf(
        Category(2, "Forex", setOf("margin-forex-instrument", "forex-instrument")),
        Category(7, "Options", setOf("binary-instrument", "digital-instrument")),
        Category(9, "Crypto", setOf("margin-crypto-instrument", "crypto-instrument")),
        Category(40, "Stocks", setOf("margin-cfd-instrument", "cfd-instrument"))
    )
    val tags = mapOf(1L to "Basics", 2L to "Risk", 3L to "Strategy")
    val videos = mutableListOf(
        Video(101, "What is a pip", listOf(2), listOf(1), 5, 1_700_000_000),
        Video(102, "Stop loss and take profit", listOf(2, 40), listOf(2), 3, 1_700_100_000),
        Video(103, "Call or put", listOf(7), listOf(1, 3), 4, 1_700_200_000),
        Video(104, "Trend lines", listOf(7, 9), listOf(3), 1, 1_700_300_000)
    )

    /** The ids of the videos each user has watched. */
    private val watched = mutableMapOf<Long, MutableSet<Long>>()

    private fun categoryJson(c: Category) = obj("id" to c.id, "title" to c.title)

    /** get-video-categories: the categories offered for any of the "instruments" asked for (all without it). */
    fun getCategories(c: Call) = json(c.body.optStrings("instruments").let { wanted ->
        categories.filter { wanted == null || it.instruments.any(wanted::contains) }.map(::categoryJson)
    })

    /** get-videos: every video, "is_new" until the signed-in user has watched it. */
    fun getVideos(c: Call) = json(videos.map { v ->
        obj(
            "id" to v.id, "title" to v.title, "description" to "", "priority" to v.priority, "created_at" to v.createdAt,
            "is_new" to (c.user == null || v.id !in watched[c.user.userId].orEmpty()),
            "categories" to categories.filter { it.id in v.categoryIds }.map(::categoryJson),
            "tags" to v.tagIds.map { obj("id" to it, "title" to tags[it]) },
            "links" to listOf(obj("duration" to 60, "video" to "video/${v.id}.mp4"))
        )
    })

    /** set-video-watched: marks "video_id" watched for the signed-in user. */
    fun setWatched(c: Call): JsonObject {
        val id = c.body.long("video_id")
        if (videos.none { it.id == id }) throw CommandError(4004, "no video $id", "not_found")
        watched.getOrPut(c.account.userId) { mutableSetOf() } += id
        return obj("is_successful" to true)
    }
}
