package portfolioinvest

import androidx.lifecycle.LiveData

/** A row of the invest tab's list (the vertical list's open-page row). */
typealias InvestItem = openlist.OpenListItem

/** An invest position row: the vertical list's open-position row. */
typealias InvestPositionItem = openlist.OpenPositionItem

/** The invest tab's summary rows (totals shown above the list). */
data class InvestSummary(val items: List<InvestItem>)

/** What the invest tab's rows call back into. */
interface InvestCallback {
    val investSummary: LiveData<InvestSummary>

    fun onInvestPositionClick(item: InvestPositionItem)
}
