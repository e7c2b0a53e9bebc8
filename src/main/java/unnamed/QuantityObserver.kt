package unnamed


/** Observer of the overnight history sheet: shows the quantity. */
class QuantityObserver(private val binding: SwapHistoryBinding, private val id: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        binding.quantity.text = value
    }
}
