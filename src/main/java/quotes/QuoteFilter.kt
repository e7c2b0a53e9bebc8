package quotes

/** The shared test behind core.rx.QuotePredicateAdapter: lets through the stream's asset quotes ([AssetQuote]) only. */
class QuoteFilter private constructor() : (Any) -> Boolean {
    override fun invoke(item: Any): Boolean = item is AssetQuote

    companion object {
        @JvmField val INSTANCE = QuoteFilter()
    }
}
