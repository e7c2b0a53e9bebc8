package unnamed

import androidx.recyclerview.widget.GridLayoutManager
import com.quavenor.videoeducation.component.VideoItemsAdapter

/** A video takes one cell of the grid; any other row (the empty-list text) takes the whole width. */
class VideoSpanSizeLookup(private val adapter: VideoItemsAdapter, private val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (adapter.getItemViewType(position) == VideoItemsAdapter.TYPE_VIDEO) 1 else spanCount
}
