package vipui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Sets each training category (view type 1) after the first apart from the sessions above it. */
class SectionDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0) return
        if (parent.adapter?.getItemViewType(position) == 1) outRect.top = view.resources.displayMetrics.density.times(8).toInt()
    }
}
