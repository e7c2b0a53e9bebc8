/*
 * Represents a bottom bar with no content: building it empties the container, and each later state
 * update picks the next bar for the room. Notification rooms and null states keep this same empty
 * bar, and other room types go to a blocking or sending bar.
 */
package com.quavenor.chat.fragment

import com.quavenor.R
import com.quavenor.chat.ChatState
import com.quavenor.core.microservices.chat.response.ChatRoomType

class EmptyDelegate(a1: RoomBottomBarDelegate.Params) : RoomBottomBarDelegate(a1) {

    init {
        bottomBar.container().removeAllViews()
    }

    override fun nextDelegate(state: ChatState?): RoomBottomBarDelegate {
        val delegateParams = params
        val type = delegateParams.roomType

        // A notification room stays empty even when a chat state arrives, so it never gets an
        // input bar.
        return when (type) {
            ChatRoomType.NOTIFICATION -> this
            else -> {
                when {
                    state == null -> this
                    // support, VIP and moderation rooms have no restrictions
                    type == ChatRoomType.SUPPORT || type == ChatRoomType.VIP || type == ChatRoomType.MODERATION ->
                        SendDelegate(delegateParams)
                    // This ban check covers every room type left, including global and feedback,
                    // and comes before the volume rule, so a banned global user sees the ban text.
                    state.isBanned(type) -> {
                        // new bottom bar locking delegate
                        CantSendDelegate(delegateParams, resourcer.getString(R.string.you_have_been_banned))
                    }
                    // only the global room asks for a trading volume
                    type == ChatRoomType.GLOBAL && state.tradingVolume < state.minVolume -> {
                        CantSendDelegate(delegateParams, VolumeMessages.buildNotEnoughVolumeMessage(this, state))
                    }
                    else -> SendDelegate(delegateParams)
                }
            }
        }
    }
}
