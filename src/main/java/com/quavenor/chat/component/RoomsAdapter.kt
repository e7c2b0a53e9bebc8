package com.quavenor.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.core.microservices.chat.response.ChatRoom
import com.quavenor.core.util.Translator

/** The chat rooms list: one row per room, showing its name (see [formatRoomName]). */
class RoomsAdapter : RecyclerView.Adapter<RoomsAdapter.RoomHolder>() {

    private var items: List<ChatRoom> = emptyList()

    /** A room's name as shown: a name given as a text key is translated. */
    fun formatRoomName(name: String): String = Translator.translate(name)

    /** Shows [rooms], replacing the rows shown. */
    fun setItems(rooms: List<*>) {
        items = rooms.filterIsInstance<ChatRoom>()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomHolder =
        RoomHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: RoomHolder, position: Int) {
        holder.name.text = formatRoomName(items[position].getName())
    }

    class RoomHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<View>(android.R.id.text1) as TextView
    }
}
