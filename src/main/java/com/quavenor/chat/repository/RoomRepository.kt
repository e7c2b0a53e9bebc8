/*
 * Keeps one shared stream of chat rooms keyed by id, fed by an initial room-list request followed
 * by live room updates, and marks messages read on the server. The stream is built on first use
 * with the shared open and close triggers. getRoom reads the first map the stream emits.
 * setRoomRead tells the registered read listeners only after the server request succeeds.
 */
package com.quavenor.chat.repository

import android.annotation.SuppressLint
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.CompatConnection
import com.quavenor.core.microservices.chat.ChatRequests
import com.quavenor.core.microservices.chat.response.ChatResponse
import com.quavenor.core.microservices.chat.response.ChatRoom
import com.quavenor.core.rx.RxSchedulers
import logging.Logger
import java.util.LinkedHashSet

object RoomRepository {

    private val TAG = RoomRepository::class.java.simpleName

    /**
     * Iterated in registration order; adding the same listener twice keeps one entry.
     */
    private val readListeners = LinkedHashSet<RoomReadListener>()

    private val roomsStream by lazy {
        CoreServices.socketManager().createStream(TAG, { _ ->
            // initial room list first, then live room updates
            val init = (CoreServices.connection() as CompatConnection)
                .typedRequest<List<ChatRoom>>("request-chat-room", object : TypeToken<List<ChatRoom>>() {}.type)
                .build()
                .map { rooms -> rooms.associateBy { it.id } }
                .toFlowable()
            init.concatWith(ChatRequests.chatRoomStream)
        }, CoreServices.streamSources().openTrigger(), CoreServices.streamSources().closeTrigger())
    }

    /**
     * Fails with NoSuchElementException when the first emitted map has no room with this id.
     */
    fun getRoom(id: String) = roomsStream.stream().firstOrError().map { rooms -> rooms.getValue(id) }

    @SuppressLint("CheckResult")
    fun setRoomRead(roomId: String, messageId: String) {
        val request = (CoreServices.connection() as CompatConnection)
            .request(ChatResponse::class.java, "read-chat-message")
        request.addParam(roomId, "room_id")
        request.addParam(messageId, "message_id")
        // Only completion matters; a failure is logged and no listener is told.
        request.build()
            .ignoreElement()
            .subscribeOn(RxSchedulers.bg)
            .subscribe(
                { readListeners.forEach { it.onRoomRead(roomId, messageId) } },
                { Logger.log("unable to read chat message") }
            )
    }

    interface RoomReadListener {
        fun onRoomRead(roomId: String, messageId: String)
    }
}
