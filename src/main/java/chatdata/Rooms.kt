/*
 * Puts the user's chat rooms in a live-stream supplier that maps each room id to its room, and
 * exposes them through RoomsSupplier.
 */
package chatdata

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.chat.response.ChatRoom
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import io.reactivex.Flowable
import io.reactivex.Single

/** The user's chat rooms: one shared stream of the "request-chat-room" answer, keyed by room id. */
object Rooms {

    /**
     * The TypeToken keeps the generic List<ChatRoom> type, which erasure would otherwise lose, so
     * the parser can build the list.
     */
    private val ROOMS_TYPE = object : TypeToken<List<ChatRoom>>() {}.type

    val roomsSupplier = RoomsSupplier(
        RxLiveStreamSupplier.simple(
            "Rooms",
            Single.defer {
                // With defer, the request is made on each subscription and not when Rooms is first
                // loaded.
                CoreServices.requests().createRequest<List<ChatRoom>>("request-chat-room", ROOMS_TYPE).exec()
            }.map { rooms -> rooms.associateBy { it.id } }.toFlowable()
        )
    )

    class RoomsSupplier(private val supplier: RxLiveStreamSupplier<Map<String, ChatRoom>, Map<String, ChatRoom>>) {
        fun asFlowable(): Flowable<Map<String, ChatRoom>> = supplier.stream()
    }
}
