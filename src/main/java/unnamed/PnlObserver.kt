package unnamed


/** Observer of the overnight history sheet: shows the position's PnL. */
class PnlObserver(private val binding: SwapHistoryBinding, private val id: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        binding.pnl.text = value
    }
}
