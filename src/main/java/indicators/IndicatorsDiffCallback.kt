package indicators

import androidx.recyclerview.widget.DiffUtil
import databinding.DataSearchBinding
import unnamed.IndicatorGroupItem
import unnamed.IndicatorItem

/**
 * Compares two versions of the indicators search list: an indicator row is the same row while it shows the same
 * indicator type, a group row while it shows the same category. When the first row changes (a new search), the
 * list in [binding] goes back to the top.
 */
class IndicatorsDiffCallback(private val binding: DataSearchBinding) : (List<Any>, List<Any>) -> DiffUtil.Callback {

    override fun invoke(old: List<Any>, new: List<Any>): DiffUtil.Callback {
        if (old.firstOrNull() != new.firstOrNull()) binding.indicatorsList.scrollToPosition(0)
        return object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
                val a = old[oldPosition]
                val b = new[newPosition]
                return when {
                    a is IndicatorItem && b is IndicatorItem -> a.indicator.type == b.indicator.type
                    a is IndicatorGroupItem && b is IndicatorGroupItem -> a.category.id == b.category.id
                    else -> a == b
                }
            }
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = old[oldPosition] == new[newPosition]
        }
    }
}
