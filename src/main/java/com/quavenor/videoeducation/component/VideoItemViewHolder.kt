/*
 * Builds and fills one video cell. The constructor inflates the cell, fixes its width and the
 * preview's size, rounds the preview through an outline clip and sets one click listener. bind
 * stores the item and fills title, duration, new mark and image, so a tap reports the last bound
 * item.
 */
package com.quavenor.videoeducation.component

import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.ext.setImage
import com.quavenor.core.graphics.Size
import unnamed.VideoItem
import unnamed.ViewUtils

/**
 * One video cell: the preview image (sized [size], corners rounded by [cornerRadius]), the title,
 * the duration of its first link and a "new" mark while unwatched. A tap goes to [listener].
 */
class VideoItemViewHolder(
    parent: ViewGroup,
    size: Size,
    cornerRadius: Float,
    private val listener: OnVideoClickListener
) : RecyclerView.ViewHolder(ViewUtils.inflate(R.layout.item_video_education_video, parent)) {

    interface OnVideoClickListener {
        fun onVideoClick(item: VideoItem, position: Int)
    }

    private val image: ImageView = itemView.findViewById<ImageView>(R.id.image)!!
    private val title: TextView = itemView.findViewById<TextView>(R.id.videoTitle)!!
    private val duration: TextView = itemView.findViewById<TextView>(R.id.videoDuration)!!
    private val newMark: View = itemView.findViewById<View>(R.id.videoNew)!!
    /**
     * Null until the first bind; a tap before it is ignored.
     */
    private var item: VideoItem? = null

    init {
        itemView.layoutParams = itemView.layoutParams.apply { width = size.width }
        image.layoutParams = image.layoutParams.apply { width = size.width; height = size.height }
        // The rounded rect is taken from the view's current size; clipToOutline makes the drawn
        // image follow it.
        image.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
        image.clipToOutline = true
        itemView.setOnClickListener {
            val current = item
            // NO_POSITION while the holder is being removed or rebound; such taps are dropped.
            val position = bindingAdapterPosition
            if (current != null && position != RecyclerView.NO_POSITION) listener.onVideoClick(current, position)
        }
    }

    fun bind(item: VideoItem) {
        this.item = item
        val video = item.video
        title.text = video.title
        val seconds = video.links.firstOrNull()?.duration ?: 0
        // Seconds shown as minutes:seconds, e.g. 125 gives 2:05; no link or a zero duration leaves
        // the text empty.
        duration.text = if (seconds > 0) String.format("%d:%02d", seconds / 60, seconds % 60) else ""
        ViewUtils.setVisible(newMark, video.isNew)
        image.setImage(video.image)
    }
}
