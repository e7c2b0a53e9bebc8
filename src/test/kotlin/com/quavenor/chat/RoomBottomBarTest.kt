/*
 * Picks a chat room's bottom bar by asking an EmptyDelegate for its next delegate from a
 * ChatState. It checks which delegate type comes back and the text a CantSendDelegate shows. The
 * second test calls nextDelegate again from the banned bar, which shows the choice is made afresh
 * from the new state.
 */
package com.quavenor.chat

import android.widget.FrameLayout
import com.quavenor.R
import com.quavenor.chat.fragment.CantSendDelegate
import com.quavenor.chat.fragment.EmptyDelegate
import com.quavenor.chat.fragment.RoomBottomBarDelegate
import com.quavenor.chat.fragment.SendDelegate
import com.quavenor.core.microservices.chat.response.BanStatus
import com.quavenor.core.microservices.chat.response.ChatRoomType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which bottom bar a chat room gets for the user's ban and trading volume. */
@RunWith(RobolectricTestRunner::class)
class RoomBottomBarTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun barFor(type: ChatRoomType, state: ChatState): RoomBottomBarDelegate {
        val container = FrameLayout(context)
        // The container lambda returns one new FrameLayout and the second lambda does nothing, so
        // only the room type and the state decide the bar.
        return EmptyDelegate(RoomBottomBarDelegate.Params(type, state, { container }, {})).nextDelegate(state)
    }

    /**
     * Trading volume 12.7 against a required 100, too low for the global room.
     */
    private val lowVolume = ChatState(emptyMap(), 12.7, 100.0)

    @Test
    fun theGlobalRoomNeedsTheVolumeAndNoBanWhileSupportRoomsAlwaysTakeMessages() {
        val volume = barFor(ChatRoomType.GLOBAL, lowVolume) as CantSendDelegate
        // Volume 12.7 appears as $12 with the fraction dropped, and the requirement as 100.
        assertEquals(context.getString(R.string.trading_volume_is_not_big_enough, "$12", "100"), volume.text)

        // The ban wins even though volume 500 exceeds the required 100.
        val banned = ChatState(mapOf("global" to BanStatus()), 500.0, 100.0)
        assertEquals(context.getString(R.string.you_have_been_banned), (barFor(ChatRoomType.GLOBAL, banned) as CantSendDelegate).text)

        assertTrue(barFor(ChatRoomType.SUPPORT, lowVolume) is SendDelegate)
        assertTrue(barFor(ChatRoomType.FEEDBACK, lowVolume) is SendDelegate)
        // Feedback ignores volume, here 0 of 0, but a ban keyed feedback still blocks it.
        assertTrue(barFor(ChatRoomType.FEEDBACK, ChatState(mapOf("feedback" to BanStatus()), 0.0, 0.0)) is CantSendDelegate)
    }

    @Test
    fun aBanThatEndsWhileTheVolumeStaysLowShowsTheVolumeMessage() {
        val banned = barFor(ChatRoomType.GLOBAL, ChatState(mapOf("global" to BanStatus()), 12.7, 100.0))
        val next = banned.nextDelegate(lowVolume) as CantSendDelegate
        assertEquals(context.getString(R.string.trading_volume_is_not_big_enough, "$12", "100"), next.text)
    }
}
