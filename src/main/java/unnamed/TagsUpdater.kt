package unnamed

import com.quavenor.videoeducation.component.TagsAdapter
import videolist.TagItem

/** Puts the tag chips into their row and hides the row while there are none. The int picks nothing. */
class TagsUpdater(@Suppress("UNUSED_PARAMETER") index: Int, private val adapter: TagsAdapter, private val binding: VideosBinding) : (List<TagItem>) -> Unit {
    override fun invoke(value: List<TagItem>) {
        adapter.submit(value)
        ViewUtils.setVisible(binding.tagsList, value.isNotEmpty())
    }
}
