package z10

/** A row of the compact portfolio's lists (a rollover item), known by [id]. */
interface PortfolioListItem {
    val id: String
}
