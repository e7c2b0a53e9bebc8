package scroller

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth-scrolls a horizontal list until the target item stands in the middle zone of the list
 * (its centre on the list's centre).
 */
class ZoneSmoothScroller(context: Context, private val layoutManager: LinearLayoutManager) : LinearSmoothScroller(context) {

    override fun computeScrollVectorForPosition(targetPosition: Int) =
        layoutManager.computeScrollVectorForPosition(targetPosition)

    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2)
}
