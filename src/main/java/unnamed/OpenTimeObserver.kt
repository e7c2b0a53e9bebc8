package unnamed


/** Observer of the overnight history sheet: shows the open time. */
class OpenTimeObserver(private val binding: SwapHistoryBinding, private val id: Int) : (String) -> Unit {
    override fun invoke(value: String) {
        binding.openTime.text = value
    }
}
