package com.quavenor.core.microservices.chat.response

import com.google.gson.annotations.SerializedName

/**
 * One chat message: its text and attachments, who sent it and when (ms), whether it is the
 * user's own or a system notice, and the replies it suggests.
 */
data class ChatMessage(
    @SerializedName("id") val id: String = "",
    @SerializedName("room_id") val roomId: String = "",
    @SerializedName("sender_id") val senderId: Long = 0L,
    @SerializedName("sender") val sender: String? = null,
    @SerializedName("text") private val text: String? = null,
    @SerializedName("type") private val type: ChatMessageType = ChatMessageType.TEXT,
    @SerializedName("is_own") private val own: Boolean = false,
    @SerializedName("is_system") private val system: Boolean = false,
    @SerializedName("date") val date: Long = 0L,
    @SerializedName("attachments") val attachments: List<ChatAttachment> = emptyList(),
    @SerializedName("suggestions") private val suggestions: List<ChatSuggestion>? = null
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
