/*
 * Turns a list of support chat messages into adapter items: message and attachment items carrying
 * a grouping code, plus load-more, loading, empty and suggestion items. invoke walks the messages
 * once. It groups each message with a neighbour when they share a sender and TimeGroupChecker puts
 * their times in one group, and it expands messages that have attachments through
 * buildAttachmentItems. State is kept across calls: pendingSuggestions starts as the expected
 * suggestions, and lastTimestamp records the first message time when they are first shown, so
 * later calls can drop them. Each pass runs under a lock on the converter.
 */
package com.quavenor.chat.viewmodel

import chatitems.AttachmentItem
import chatitems.EmptyItem
import chatitems.LoadMoreItem
import chatitems.LoadingItem
import chatitems.MessageItem
import chatitems.SuggestionItem
import chattime.TimeGroupChecker
import com.quavenor.core.microservices.chat.response.ChatAttachment
import com.quavenor.core.microservices.chat.response.ChatMessage
import com.quavenor.core.microservices.chat.response.ChatMessageType
import com.quavenor.core.microservices.chat.response.ChatSuggestion
import kotlin.math.min

internal class SupportMessagesConverter(
    expectedSuggestions: List<ChatSuggestion>,
    private val canLoadMore: () -> Boolean,
    private val isLoading: () -> Boolean
) : (List<ChatMessage>) -> List<Any> {
    /**
     * -1 means the pending suggestions have not been shown yet; after they are first shown it
     * holds the first message's time, or 0 when the message list was empty.
     */
    private var lastTimestamp: Long = -1
    /**
     * A copy, so clearing it leaves the caller's list untouched.
     */
    private val pendingSuggestions = ArrayList(expectedSuggestions)
    private val timeGroupChecker = TimeGroupChecker()

    private companion object {
        // Scans at most the first three messages and stops at the first own message, or at a
        // system message other than CLOSE_DIALOG or TRANSFER. Each scanned message's suggestions
        // are inserted at the front, so later messages' suggestions come first: messages A and B
        // carrying [a1] and [b1] give [b1, a1]. Returns an empty list when nothing is found.
        private fun List<ChatMessage>.collectSuggestions(): List<ChatSuggestion> {
            var list: ArrayList<ChatSuggestion>? = null
            for (i in 0 until min(3, size)) {
                val message = this[i]

                if (message.isOwn()
                    || message.isSystem()
                    && message.type() != ChatMessageType.CLOSE_DIALOG
                    && message.type() != ChatMessageType.TRANSFER) {
                    break
                }

                val suggestions = message.suggestionsAdapter.suggestions
                suggestions?.let {
                    list = list ?: ArrayList()
                    list?.addAll(0, it)
                }
            }

            return list ?: emptyList()
        }

        // Expands one message with attachments into items for its grouping code. Any text becomes
        // a MessageItem. Items are built in one order and returned as a reversed view.
        private fun buildAttachmentItems(
                attachments: List<ChatAttachment>,
                message: ChatMessage,
                grouping: Int
        ): List<Any> {

            return mutableListOf<Any>().apply {
                when (grouping) {
                    // Standalone: a single attachment without text gets code 0. Otherwise the
                    // block opens with code 1 (the text, or the first attachment), middle
                    // attachments get 2 and the last attachment gets 3. For example, no text with
                    // three attachments gives 1, 2, 3 before the reversal, and text with one
                    // attachment gives MessageItem 1, then attachment 3.
                    0 -> {
                        if (message.text().isNullOrEmpty()) {
                            if (attachments.size == 1) {
                                add(AttachmentItem(
                                    message,
                                    attachments.first(),
                                    0
                                ))
                            } else {
                                add(AttachmentItem(
                                    message,
                                    attachments.first(),
                                    1
                                ))

                                if (attachments.size > 2) {
                                    for (i in 1 until attachments.size - 1) {
                                        add(AttachmentItem(
                                            message,
                                            attachments[i],
                                            2
                                        ))
                                    }
                                }

                                add(AttachmentItem(
                                    message,
                                    attachments.last(),
                                    3
                                ))
                            }
                        } else {
                            add(
                                MessageItem(
                                    message,
                                    1
                                )
                            )

                            if (attachments.size > 1) {
                                for (i in 0 until attachments.size - 1) {
                                    add(AttachmentItem(
                                        message,
                                        attachments[i],
                                        2
                                    ))
                                }
                            }

                            add(
                                AttachmentItem(
                                    message,
                                    attachments.last(),
                                    3
                                )
                            )
                        }
                    }

                    // Grouped with the previous message only: the first item gets 1 and every
                    // later item gets 2, so no item here gets 3.
                    1 -> {
                        if (message.text().isNullOrEmpty()) {
                            attachments.forEachIndexed { index, attachment ->
                                add(AttachmentItem(
                                    message,
                                    attachment,
                                    if (index == 0) {
                                        1
                                    } else {
                                        2
                                    }
                                ))
                            }
                        } else {
                            add(
                                MessageItem(
                                    message,
                                    1
                                )
                            )

                            attachments.forEach { attachment ->
                                add(AttachmentItem(
                                    message,
                                    attachment,
                                    2
                                ))
                            }
                        }
                    }

                    // Inside a group on both sides: the text and every attachment get 2.
                    2 -> {
                        if (!message.text().isNullOrEmpty()) {
                            add(MessageItem(message, 2))
                        }

                        attachments.forEach { attachment ->
                            add(AttachmentItem(
                                message,
                                attachment,
                                2
                            ))
                        }
                    }

                    // Grouped with the next message only: only the last attachment gets 3; the
                    // text and all other attachments get 2.
                    3 -> {
                        if (!message.text().isNullOrEmpty()) {
                            add(MessageItem(message, 2))
                        }

                        val lastIndex = attachments.lastIndex
                        attachments.forEachIndexed { index, attachment ->
                            add(
                                AttachmentItem(
                                    message,
                                    attachment,
                                    if (index == lastIndex) {
                                        3
                                    } else {
                                        2
                                    }
                                )
                            )
                        }
                    }
                }
            }.asReversed()
        }
    }

    /**
     * False when there is no neighbour or the senders differ; otherwise TimeGroupChecker decides
     * from the two message times.
     */
    private fun isSameGroup(first: ChatMessage, second: ChatMessage?): Boolean {
        if (second == null || first.senderId() != second.senderId()) {
            return false
        }

        return timeGroupChecker.isSameTimeGroup(first.time(), second.time())
    }

    override fun invoke(messages: List<ChatMessage>): List<Any> {
        return mutableListOf<Any>().apply {
            // Serializes calls so that the shared lastTimestamp and pendingSuggestions are read
            // and updated by one pass at a time.
            synchronized(this@SupportMessagesConverter) {
                var previousMessage: ChatMessage? = null
                messages.forEachIndexed { index, chatMessage ->
                    val nextMessage = messages.getOrNull(index + 1)
                    // 0: standalone, 1: grouped with the previous message only,
                    // 2: grouped with both neighbours, 3: grouped with the next message only
                    val createGroup = when {
                        // Example: three consecutive messages from one sender in one time group
                        // get codes 3, 2, 1 in list order, because the first has no previous
                        // message and the last has no next one.
                        isSameGroup(chatMessage, previousMessage) -> {
                            when {
                                isSameGroup(chatMessage, nextMessage) -> {
                                    2
                                }
                                else -> {
                                    1
                                }
                            }
                        }
                        isSameGroup(chatMessage, nextMessage) -> {
                            3
                        }
                        else -> {
                            0
                        }
                    }

                    // A null attachment list counts as empty, so the message becomes a single
                    // MessageItem carrying its grouping code.
                    val attachments = chatMessage.attachments() ?: emptyList()
                    if (attachments.isEmpty()) {
                        add(
                            MessageItem(
                                chatMessage,
                                createGroup
                            )
                        )
                    } else {
                        addAll(
                            buildAttachmentItems(
                                attachments,
                                chatMessage,
                                createGroup
                            )
                        )
                    }
                    previousMessage = chatMessage
                }

                // LoadMoreItem is appended after every message item, at the end of the list.
                if (canLoadMore()) {
                    add(LoadMoreItem())
                }

                // A placeholder appears only when there are no items at all, LoadMoreItem
                // included, and no suggestions are pending. isLoading then chooses between the
                // loading item and the empty item.
                if (isEmpty() && pendingSuggestions.isEmpty()) {
                    if (isLoading()) {
                        add(LoadingItem())
                    } else {
                        add(EmptyItem())
                    }
                } else if (isNotEmpty()) {
                    // Suggestions found among the newest messages go to the front in reversed
                    // order, and the pending ones are cleared, so they are not shown again.
                    val suggestions = messages.collectSuggestions()

                    if (suggestions.isNotEmpty()) {
                        addAll(
                            0,
                            suggestions.map { SuggestionItem(it) }.asReversed()
                        )

                        pendingSuggestions.clear()
                    }
                }

                // Pending suggestions are shown only on the first call that gets here, which also
                // stores the first message's time. On later calls they are cleared once the first
                // message is newer than that time; otherwise they are kept but not shown. Example:
                // a first call whose first message has time 100 shows them and stores 100; a later
                // call whose first message has time 120 clears them.
                if (pendingSuggestions.isNotEmpty()) {
                    val firstMessage = messages.firstOrNull()
                    when {
                        lastTimestamp == -1L -> {
                            lastTimestamp = firstMessage?.time() ?: 0L
                            addAll(
                                0,
                                pendingSuggestions.map { SuggestionItem(it) }.asReversed()
                            )
                        }
                        lastTimestamp < (firstMessage?.time() ?: 0L) -> {
                            pendingSuggestions.clear()
                        }
                    }
                }
            }
        }
    }
}
