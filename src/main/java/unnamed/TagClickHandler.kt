package unnamed

import com.quavenor.videoeducation.VideoEducationViewModel
import videolist.TagItem

/** A tapped tag chip filters the videos by its tag (tapping the selected one again clears it). */
class TagClickHandler(private val viewModel: VideoEducationViewModel) {
    fun onTagClick(item: TagItem) {
        viewModel.videosHelper?.tagSelections?.onNext(item.tag)
    }
}
