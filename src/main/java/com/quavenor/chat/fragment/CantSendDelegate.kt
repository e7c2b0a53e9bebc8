/*
 * Shows a bottom bar that blocks sending in a chat room and picks the bar to show after each chat
 * state update. Building an instance replaces everything in the bottom bar container with the
 * blocking layout. The instance also records the trading volume and ban flag it was built for.
 * nextDelegate compares a new state with those values: it returns this same instance when nothing
 * relevant changed, or builds a new CantSendDelegate with fresh text, a SendDelegate or an
 * EmptyDelegate. Any replacement it builds inflates its own views into the container.
 */
package com.quavenor.chat.fragment

import android.animation.LayoutTransition
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.chat.ChatState
import com.quavenor.core.microservices.chat.response.ChatRoomType
import unnamed.DelegateClickListener
import unnamed.ErrorLogger
import unnamed.LayoutInflaters

class CantSendDelegate(a1: RoomBottomBarDelegate.Params, text: String) : RoomBottomBarDelegate(a1) {

    /**
     * Text this delegate was built with; nextDelegate passes either the ban string or the volume
     * message.
     */
    val text: CharSequence = text
    /**
     * Trading volume when this delegate was built, or 0 when the params carried no chat state;
     * nextDelegate compares it with the new volume to decide whether to reuse this instance.
     */
    val currentVolume: Number
    /**
     * Ban flag for this room type when the delegate was built, or false without a chat state; a
     * delegate with true here is reused for a ban and rebuilt for a low-volume state.
     */
    val banned: Boolean

    init {
        val d: ChatState? = a1.chatState
        // inflate new view
        val view = LayoutInflaters.from(bottomBar.container())
                .inflate(R.layout.chat_room_cant_send_layout, bottomBar.container(), false)
        val layout = view as LinearLayout
        val info = ViewBindings.findChildViewById<ImageView>(view, R.id.info)
        // The info icon is required: a missing view is logged with its resource name and
        // construction fails with an exception rather than leaving the click listener unset.
        if (info == null) {
            ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.info))
            throw NullPointerException()
        }

        // These snapshots are taken from the state passed in the params, before the container is
        // replaced, so they describe the state this bar was built for.
        currentVolume = d?.tradingVolume ?: 0
        banned = d?.isBanned(a1.roomType) ?: false
        // replace container content with the layout
        bottomBar.container().run {
            // Clearing first keeps the container holding only this layout; without it the previous
            // delegate's views would stay next to it.
            removeAllViews()
            addView(layout)
        }
        // setup info click listener
        info.setOnClickListener(DelegateClickListener(this, 2))
        // setup animations
        val layoutTransition = LayoutTransition()
        // Every start delay and stagger is zero, so appear, disappear and change animations start
        // at once.
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0)
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_APPEARING, 0)
        layoutTransition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0)
        layoutTransition.setStartDelay(LayoutTransition.DISAPPEARING, 0)
        layoutTransition.setStagger(LayoutTransition.APPEARING, 0)
        layoutTransition.setStagger(LayoutTransition.CHANGE_APPEARING, 0)
        layoutTransition.setStagger(LayoutTransition.CHANGE_DISAPPEARING, 0)
        layoutTransition.setStagger(LayoutTransition.DISAPPEARING, 0)
        layoutTransition.setStagger(LayoutTransition.CHANGING, 0)
        layoutTransition.setStartDelay(LayoutTransition.CHANGING, 0)
        // CHANGING is off by default in LayoutTransition; enabling it also animates size changes
        // of children that stay in the layout.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        layout.setLayoutTransition(layoutTransition)
    }

    /**
     * Example for the global room with min volume 100: a non-banned delegate built at volume 50
     * returns itself for a state with volume 50, builds a new one for volume 60 and returns
     * SendDelegate for volume 100 or more.
     */
    override fun nextDelegate(state: ChatState?): RoomBottomBarDelegate {
        return if (state == null) {
            EmptyDelegate(params)
        } else when (params.roomType) {
            ChatRoomType.GLOBAL -> {
                when {
                    // The ban is checked before volume, so a banned user with too little volume
                    // gets the ban text.
                    state.isBanned(ChatRoomType.GLOBAL) -> {
                        if (banned) {
                            this // use this delegate
                        } else {
                            // new delegate
                            val format = resourcer.getString(R.string.you_have_been_banned)
                            CantSendDelegate(params, format)
                        }
                    }
                    // Reuse needs both conditions: a delegate built for a ban must be replaced by
                    // one with the volume message, even if its stored volume matches.
                    state.tradingVolume < state.minVolume -> {
                        if (!banned && currentVolume == state.tradingVolume) {
                            // use this
                            this
                        } else {
                            // create new delegate
                            val text = VolumeMessages.buildNotEnoughVolumeMessage(this@CantSendDelegate, state)
                            CantSendDelegate(params, text)
                        }
                    }
                    else -> SendDelegate(params)
                }
            }
            // Support room has no any restrictions
            ChatRoomType.SUPPORT -> SendDelegate(params)
            // VIP and moderation rooms, like support, always allow sending whatever the state
            // holds.
            ChatRoomType.VIP, ChatRoomType.MODERATION -> SendDelegate(params)
            // The feedback room checks only the ban; it has no volume requirement.
            ChatRoomType.FEEDBACK -> {
                when {
                    state.isBanned(ChatRoomType.FEEDBACK) -> {
                        if (banned) {
                            this // use this delegate
                        } else {
                            // new delegate
                            val format = resourcer.getString(R.string.you_have_been_banned)
                            CantSendDelegate(params, format)
                        }
                    }
                    else -> SendDelegate(params)
                }
            }
            else -> EmptyDelegate(params)
        }
    }
}
