package unnamed


/** Observer of the overnight history sheet: shows the total fee in the colour of its sign. */
class TotalSwapObserver(private val binding: SwapHistoryBinding, private val id: Int) : (Pair<String, Int>) -> Unit {
    override fun invoke(value: Pair<String, Int>) {
        binding.totalSwap.text = value.first
        binding.totalSwap.setTextColor(value.second)
    }
}
