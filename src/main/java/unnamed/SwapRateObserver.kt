package unnamed


/** Observer of the overnight history sheet: shows the long and short swap rates. */
class SwapRateObserver(private val binding: SwapHistoryBinding, private val id: Int) : (Pair<String, String>) -> Unit {
    override fun invoke(value: Pair<String, String>) {
        binding.swapLong.text = value.first
        binding.swapShort.text = value.second
    }
}
