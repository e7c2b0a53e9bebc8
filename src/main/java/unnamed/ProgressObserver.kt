package unnamed

import android.view.View

/** Observer of the overnight history sheet: shows the spinner while the history loads. */
class ProgressObserver(private val binding: SwapHistoryBinding, private val id: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        binding.progress.visibility = if (value) View.VISIBLE else View.GONE
    }
}
