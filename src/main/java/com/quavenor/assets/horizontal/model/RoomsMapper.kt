package com.quavenor.assets.horizontal.model

import com.quavenor.core.microservices.chat.response.ChatRoom
import io.reactivex.functions.Function

/** The rooms of the id-keyed room map, in the server's order, for the rooms list of [owner]. */
class RoomsMapper(private val owner: Any, private val kind: Int) : Function<Map<String, ChatRoom>, List<ChatRoom>> {
    override fun apply(rooms: Map<String, ChatRoom>): List<ChatRoom> = rooms.values.toList()
}
