/*
 * Shows tags as text chips: submit swaps the whole list, and binding sets each chip's title and
 * selected state and sends its item to the click handler on tap.
 */
package com.quavenor.videoeducation.component

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import unnamed.TagClickHandler
import unnamed.ViewUtils
import videolist.TagItem

/** The row of tag chips; the selected chip is drawn selected, a tap goes to [clickHandler]. */
class TagsAdapter(private val clickHandler: TagClickHandler) : RecyclerView.Adapter<TagsAdapter.TagViewHolder>() {

    var items: List<TagItem> = emptyList()
        private set

    /**
     * Every row is redrawn, since the old and new lists are not compared.
     */
    fun submit(list: List<TagItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(ViewUtils.inflate(R.layout.item_video_education_tag, parent) as TextView)

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.tag.title
        holder.text.isSelected = item.selected
        // The listener captures the bound item, so a reused chip reports its new tag.
        holder.text.setOnClickListener { clickHandler.onTagClick(item) }
    }

    class TagViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
