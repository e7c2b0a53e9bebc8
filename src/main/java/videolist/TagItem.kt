package videolist

import com.quavenor.core.microservices.videoeducation.response.Tag

/** A tag chip over the video grid; [selected] when the list is filtered by it. */
data class TagItem(val tag: Tag, val selected: Boolean)
