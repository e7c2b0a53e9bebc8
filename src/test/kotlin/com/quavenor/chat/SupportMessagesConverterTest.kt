package com.quavenor.chat

import chatitems.AttachmentItem
import chatitems.LoadMoreItem
import chatitems.LoadingItem
import chatitems.MessageItem
import chatitems.SuggestionItem
import com.quavenor.chat.viewmodel.SupportMessagesConverter
import com.quavenor.core.microservices.chat.response.ChatAttachment
import com.quavenor.core.microservices.chat.response.ChatMessage
import com.quavenor.core.microservices.chat.response.ChatSuggestion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The support chat's rows: one sender's messages of one minute form a block (first, last),
 * a message with attachments opens with its text and closes with its last attachment, the
 * operator's suggestions come first, load-more comes last, and an empty chat shows loading.
 */
class SupportMessagesConverterTest {

    @Test
    fun messagesFormBlocksAndSuggestionsComeFirst() {
        val hint = ChatSuggestion("Deposit", "How do I deposit?")
        val files = listOf(ChatAttachment("f1"), ChatAttachment("f2"))
        val newest = ChatMessage(id = "3", senderId = 7, text = "Hello", date = 120_000, suggestions = listOf(hint))
        val middle = ChatMessage(id = "2", senderId = 7, text = "See", date = 119_000, attachments = files)
        val oldest = ChatMessage(id = "1", senderId = 7, text = "Hi", date = 60_500)

        val rows = SupportMessagesConverter(emptyList(), { true }, { false })(listOf(newest, middle, oldest))

        assertEquals(
            listOf(
                SuggestionItem(hint),
                MessageItem(newest, 0),
                AttachmentItem(middle, files[1], 3), AttachmentItem(middle, files[0], 2), MessageItem(middle, 2),
                MessageItem(oldest, 1)
            ),
            rows.dropLast(1)
        )
        assertTrue(rows.last() is LoadMoreItem)

        val empty = SupportMessagesConverter(emptyList(), { false }, { true })(emptyList())
        assertEquals(1, empty.size)
        assertTrue(empty.single() is LoadingItem)
    }
}
