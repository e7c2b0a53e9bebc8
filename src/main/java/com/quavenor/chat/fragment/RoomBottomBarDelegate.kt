package com.quavenor.chat.fragment

import android.view.ViewGroup
import com.quavenor.chat.ChatState
import com.quavenor.chat.Resourcer
import com.quavenor.core.microservices.chat.response.ChatRoomType

/**
 * The bottom bar of a chat room: what it shows (nothing, why the user can't write, or the message
 * input) for the room's type and the user's chat state. [nextDelegate] gives the bar for a new state:
 * this one while it still fits, else a new one that takes over the container.
 */
abstract class RoomBottomBarDelegate(val params: Params) : Resourcer {

    /** The room's type, the state the bar was made for, where it is shown and what sends a text. */
    class Params(
        val roomType: ChatRoomType,
        val chatState: ChatState?,
        val bottomBar: BottomBar,
        val onSend: (String) -> Unit
    )

    /** The place the bar is shown in. */
    fun interface BottomBar {
        fun container(): ViewGroup
    }

    val bottomBar: BottomBar get() = params.bottomBar

    val resourcer: Resourcer get() = this

    override fun getString(id: Int, vararg args: Any): String =
        bottomBar.container().context.getString(id, *args)

    abstract fun nextDelegate(state: ChatState?): RoomBottomBarDelegate
}
