package unnamed

import androidx.recyclerview.widget.GridLayoutManager

/** The VIP contact grid: the manager's name row spans all three columns, each contact one. */
class VipContentSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = if (position == 0) 3 else 1
}
