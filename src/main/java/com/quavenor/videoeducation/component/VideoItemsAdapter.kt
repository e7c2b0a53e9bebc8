/*
 * Feeds a grid of video cells with an empty-state row. Before the first submit there are no rows;
 * an empty list gives one TYPE_EMPTY row, and a non-empty list gives one VideoItemViewHolder per
 * video, each built with the shared size, corner radius and listener.
 */
package com.quavenor.videoeducation.component

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.graphics.Size
import unnamed.VideoItem
import unnamed.ViewUtils

/** The video grid: one cell per found video, or one "nothing found" row when none is. */
class VideoItemsAdapter(
    private val size: Size,
    private val cornerRadius: Float,
    private val listener: VideoItemViewHolder.OnVideoClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<VideoItem>? = null
        private set

    fun submit(list: List<VideoItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.let { if (it.isEmpty()) 1 else it.size } ?: 0

    override fun getItemViewType(position: Int): Int = if (items.isNullOrEmpty()) TYPE_EMPTY else TYPE_VIDEO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_VIDEO) VideoItemViewHolder(parent, size, cornerRadius, listener)
        else object : RecyclerView.ViewHolder(ViewUtils.inflate(R.layout.item_video_education_empty, parent)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A video holder exists only when items holds videos, so items is non-null here; the empty
        // row is a TextView given the nothing-found text.
        if (holder is VideoItemViewHolder) holder.bind(items!![position])
        else (holder.itemView as TextView).setText(R.string.video_education_nothing_found)
    }

    companion object {
        const val TYPE_VIDEO = 0
        const val TYPE_EMPTY = 1
    }
}
