package unnamed

import androidx.core.content.ContextCompat
import com.quavenor.R

/** Observer of the overnight history sheet: colours the PnL by its sign. */
class PnlColorObserver(private val binding: SwapHistoryBinding, private val id: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        val color = if (value.trim().startsWith("-")) R.color.portfolio_negative else R.color.portfolio_positive
        binding.pnl.setTextColor(ContextCompat.getColor(binding.root.context, color))
    }
}
