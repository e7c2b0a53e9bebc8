package unnamed

import swaphistory.SwapRow

/** Observer of the overnight history sheet: hands the fee rows to the list. */
class SwapHistoryItemsObserver(private val adapter: SwapHistoryAdapter, private val id: Int) : (List<SwapRow>) -> Unit {
    override fun invoke(value: List<SwapRow>) {
        adapter.submit(value)
    }
}
