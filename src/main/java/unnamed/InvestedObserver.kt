package unnamed


/** Observer of the overnight history sheet: shows the invested amount. */
class InvestedObserver(private val binding: SwapHistoryBinding, private val id: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        binding.invested.text = value
    }
}
