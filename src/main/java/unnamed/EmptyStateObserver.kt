package unnamed

import android.view.View

/** Observer of the overnight history sheet: shows the empty text when the position has no fees. */
class EmptyStateObserver(private val binding: SwapHistoryBinding, private val id: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        binding.emptyState.visibility = if (value) View.VISIBLE else View.GONE
        binding.swapHistoryList.visibility = if (value) View.GONE else View.VISIBLE
    }
}
