package chatitems

import com.quavenor.core.microservices.chat.response.ChatAttachment
import com.quavenor.core.microservices.chat.response.ChatMessage
import com.quavenor.core.microservices.chat.response.ChatSuggestion

/*
 * The rows of a chat's message list. [grouping] places a bubble in its sender/time block:
 * 0 standalone, 1 first, 2 middle, 3 last.
 */

/** A message's text bubble. */
data class MessageItem(val message: ChatMessage, val grouping: Int)

/** One attachment of a message, as its own bubble. */
data class AttachmentItem(val message: ChatMessage, val attachment: ChatAttachment, val grouping: Int)

/** A suggested reply chip. */
data class SuggestionItem(val suggestion: ChatSuggestion)

/** The "load older messages" row. */
class LoadMoreItem

/** The row shown while the first messages load. */
class LoadingItem

/** The row of a conversation without messages. */
class EmptyItem
