package com.quavenor.core.microservices.chat.response

import h6.b_2

/**
 * One chat message: its text and attachments, who sent it and when (ms), whether it is the
 * user's own or a system notice, and the replies it suggests.
 */
data class ChatMessage(
    @b_2("id") val id: String = "",
    @b_2("room_id") val roomId: String = "",
    @b_2("sender_id") val senderId: Long = 0L,
    @b_2("sender") val sender: String? = null,
    @b_2("text") private val text: String? = null,
    @b_2("type") private val type: ChatMessageType = ChatMessageType.TEXT,
    @b_2("is_own") private val own: Boolean = false,
    @b_2("is_system") private val system: Boolean = false,
    @b_2("date") val date: Long = 0L,
    @b_2("attachments") val attachments: List<ChatAttachment> = emptyList(),
    @b_2("suggestions") private val suggestions: List<ChatSuggestion>? = null
) {
    fun id(): String = id

    fun roomId(): String = roomId

    fun text(): String? = text

    fun type(): ChatMessageType = type

    fun isOwn(): Boolean = own

    fun isSystem(): Boolean = system

    fun senderId(): Long = senderId

    /** When the message was sent (ms). */
    fun time(): Long = date

    fun attachments(): List<ChatAttachment> = attachments

    /** The suggested replies of this message. */
    val suggestionsAdapter: Suggestions
        get() = Suggestions(suggestions)

    /** Holder of the suggested replies (null when the message suggests none). */
    class Suggestions(val suggestions: List<ChatSuggestion>?)
}
