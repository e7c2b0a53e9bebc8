// Stands in for the RecyclerViewPager library (a RecyclerView that moves one page per fling), which
// no registry here serves.
package pager

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** A list that settles on one whole page after each scroll or fling. */
open class RecyclerViewPager(context: Context, attrs: AttributeSet?, defStyle: Int) : RecyclerView(context, attrs, defStyle) {
    init {
        PagerSnapHelper().attachToRecyclerView(this)
    }
}
