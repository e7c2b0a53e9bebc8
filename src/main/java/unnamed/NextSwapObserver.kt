package unnamed


/** Observer of the overnight history sheet: shows when the next swap is taken. */
class NextSwapObserver(private val binding: SwapHistoryBinding, private val id: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        binding.nextSwap.text = value
    }
}
