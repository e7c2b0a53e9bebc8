/*
 * Calls the chat state repository's load and live-update objects directly and checks what
 * StateRepository.stateLiveData holds afterwards. Each update is read only after the main looper
 * runs to idle. The steps build on each other: the state loaded with a required volume of 500 is
 * what the ban update and then the volume update modify.
 */
package com.quavenor.chat

import android.os.Looper
import com.quavenor.chat.repository.StateRepository
import com.quavenor.chat.repository.StateRepositoryBanStatusUpdate1
import com.quavenor.chat.repository.StateRepositoryLoadState3
import com.quavenor.chat.repository.StateRepositoryLoadStateImpl1
import com.quavenor.chat.repository.StateRepositoryTradingVolumeUpdates1
import com.quavenor.core.microservices.chat.response.BanStatus
import com.quavenor.core.microservices.chat.response.ChatRoomType
import com.quavenor.core.microservices.chat.response.RequiredTradingVolume
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The chat's posting-rights state: a load takes the first required volume (none gives 0) and
 * replaces the state; a live ban update keeps the volumes, a live volume update keeps the bans.
 */
@RunWith(RobolectricTestRunner::class)
class ChatStateUpdatesTest {

    @Test
    fun liveUpdatesReplaceOnlyTheirPart() {
        // The returned state is checked directly, without going through the LiveData.
        val loaded = StateRepositoryLoadStateImpl1()(emptyMap(), 120.0, emptyList())
        assertEquals(0.0, loaded.minVolume, 0.0)
        // StateRepositoryLoadState3 takes the built state and publishes it; required volume 500
        // becomes minVolume 500 next to trading volume 120.
        StateRepositoryLoadState3()(StateRepositoryLoadStateImpl1()(emptyMap(), 120.0, listOf(RequiredTradingVolume(500.0))))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ChatState(emptyMap(), 120.0, 500.0), StateRepository.stateLiveData.value)

        // The ban map is keyed by the lowercase room name global and marks only that room type as
        // banned.
        StateRepositoryBanStatusUpdate1()(mapOf("global" to BanStatus(ChatRoomType.GLOBAL, "spam", 3600, 1L)))
        shadowOf(Looper.getMainLooper()).idle()
        val banned = StateRepository.stateLiveData.value!!
        assertTrue(banned.isBanned(ChatRoomType.GLOBAL))
        assertFalse(banned.isBanned(ChatRoomType.FEEDBACK))
        assertEquals(500.0, banned.minVolume, 0.0)

        // Trading volume 800 replaces 120, while the global ban from the previous step stays.
        StateRepositoryTradingVolumeUpdates1()(800.0)
        shadowOf(Looper.getMainLooper()).idle()
        val state = StateRepository.stateLiveData.value!!
        assertEquals(800.0, state.tradingVolume, 0.0)
        assertTrue(state.isBanned(ChatRoomType.GLOBAL))
    }
}
