package unnamed


/** Observer of the overnight history sheet: shows the open price. */
class OpenPriceObserver(private val binding: SwapHistoryBinding, private val id: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        binding.openPrice.text = value
    }
}
