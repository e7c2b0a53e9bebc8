package unnamed

import com.quavenor.core.microservices.videoeducation.response.Video

/** One cell of the video grid. */
data class VideoItem(val video: Video)
