package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [horizontal] px to each side and [vertical] px above and below every item; with
 * [includeEdge] the list's outer edges get the same space, otherwise only the gaps between items.
 */
class SpacingItemDecoration(
    private val horizontal: Int,
    private val includeEdge: Boolean,
    private val vertical: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val half = if (includeEdge) 1 else 2
        outRect.set(horizontal / half, vertical / half, horizontal / half, vertical / half)
    }
}
