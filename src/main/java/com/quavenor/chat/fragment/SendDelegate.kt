package com.quavenor.chat.fragment

import android.widget.EditText
import android.widget.LinearLayout
import com.quavenor.R
import com.quavenor.chat.ChatState
import com.quavenor.core.microservices.chat.response.ChatRoomType
import unnamed.LayoutInflaters

/** The message input and its Send button: a text that is not blank is sent and the input cleared. */
class SendDelegate(a1: RoomBottomBarDelegate.Params) : RoomBottomBarDelegate(a1) {

    init {
        val container = bottomBar.container()
        val layout = LayoutInflaters.from(container).inflate(R.layout.chat_room_send_layout, container, false) as LinearLayout
        val input = layout.requireViewById<EditText>(R.id.messageInput)
        layout.requireViewById<android.view.View>(R.id.send).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                params.onSend(text)
                input.setText("")
            }
        }
        container.removeAllViews()
        container.addView(layout)
    }

    override fun nextDelegate(state: ChatState?): RoomBottomBarDelegate = when {
        state == null -> EmptyDelegate(params)
        // support, VIP and moderation rooms have no restrictions
        params.roomType == ChatRoomType.SUPPORT || params.roomType == ChatRoomType.VIP
            || params.roomType == ChatRoomType.MODERATION -> this
        else -> EmptyDelegate(params).nextDelegate(state)
    }
}
