package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space between the rows of a list. */
object ViewSpacing {
    /**
     * Puts [between] pixels between neighbouring rows of [list]; with [edges] also [edge] pixels
     * before the first and after the last row.
     */
    @JvmStatic
    fun applySpacing(list: RecyclerView, between: Float, edges: Boolean, edge: Float) {
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val last = (parent.adapter?.itemCount ?: 0) - 1
                outRect.top = if (position == 0) (if (edges) edge.toInt() else 0) else between.toInt()
                outRect.bottom = if (position == last && edges) edge.toInt() else 0
            }
        })
    }

    /** The same as [applySpacing]. */
    @JvmStatic
    fun addSpacing(list: RecyclerView, between: Float, edges: Boolean, edge: Float) = applySpacing(list, between, edges, edge)
}
