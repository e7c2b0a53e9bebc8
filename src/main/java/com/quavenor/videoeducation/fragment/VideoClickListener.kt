/*
 * Handles a tap on a video item when the video has a URL. It first finds the tapped row's
 * on-screen thumbnail bounds, then opens the player fragment above the videos fragment and logs an
 * analytics event carrying the video's category and tag ids. The thumbnail bounds stay null if the
 * tapped position is not among the list's attached children.
 */
package com.quavenor.videoeducation.fragment

import android.graphics.Rect
import android.view.View
import com.quavenor.R
import com.quavenor.analytics.Event
import com.quavenor.analytics.VideoEducationEventHelper
import com.quavenor.core.util.JsonUtils
import com.quavenor.videoeducation.component.VideoItemViewHolder
import com.quavenor.videoplayer.VideoPlayerFragment
import unnamed.AnalyticsTracker
import unnamed.VideoItem
import unnamed.ViewUtils

class VideoClickListener(private val fragment: VideosFragment) : VideoItemViewHolder.OnVideoClickListener {

    override fun onVideoClick(item: VideoItem, position: Int) {
        val video = item.video
        if (video.url != null) {
            val fragmentManager = fragment.fragmentManager
            var thumbnailRect: Rect? = null
            fragment.binding.videosList.run {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    // Only currently attached children are scanned, so a row that has scrolled off
                    // screen leaves thumbnailRect null for the player.
                    if (getChildAdapterPosition(view) == position) {
                        thumbnailRect = ViewUtils.getGlobalRect(view.findViewById<View>(R.id.image))
                        break
                    }
                }
            }

            // Committing a transaction after state is saved throws, so in that case both the
            // player transaction and the analytics event are skipped.
            if (fragmentManager != null && !fragmentManager.isStateSaved && !fragmentManager.isDestroyed) {
                val playerFragment = VideoPlayerFragment.newInstance(video.id, thumbnailRect)
                // The player is added, not replaced, into the same container (fragment.id), so
                // VideosFragment stays beneath it and returns on back.
                fragmentManager.beginTransaction()
                    .add(fragment.id, playerFragment, VideoPlayerFragment.TAG)
                    .addToBackStack(VideoPlayerFragment.TAG)
                    .commit()

                // The event value is the video id as a Double, and the section and tag id lists go
                // into its JSON payload.
                val sectionIds = video.categories.map { VideoEducationEventHelper.categoryId(it) }
                val tagIds = video.tags.map { VideoEducationEventHelper.tagId(it) }
                val builder = JsonUtils.JsonPropertyBuilder.create()
                builder.addProperty("section_id", sectionIds)
                builder.addProperty("tag_id", tagIds)
                AnalyticsTracker.track(
                    Event("button_pressed", "video-tutorials_open-video", video.id.toDouble(), builder.json)
                )
            }
        }
    }
}
