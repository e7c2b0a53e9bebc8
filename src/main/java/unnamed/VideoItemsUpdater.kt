package unnamed

import com.quavenor.videoeducation.component.VideoItemsAdapter

/** Puts the found videos into the grid. The int is the compiled dispatch index and picks nothing. */
class VideoItemsUpdater(private val adapter: VideoItemsAdapter, @Suppress("UNUSED_PARAMETER") index: Int) : (List<VideoItem>) -> Unit {
    override fun invoke(value: List<VideoItem>) = adapter.submit(value)
}
