package portfolioinvest

import androidx.lifecycle.LiveData
import com.quavenor.R
import com.quavenor.portfolio.position.Position
import sj.AdapterItem

/** A row of the invest tab's list. */
interface InvestItem : AdapterItem<String>

/** An invest position row, shown by the invest row layout. */
data class InvestPositionItem(val position: Position) : InvestItem {
    override val id: String get() = position.id
    override val viewType: Int get() = R.layout.hor_portfolio_item_invest
}

/** The invest tab's summary rows (totals shown above the list). */
data class InvestSummary(val items: List<InvestItem>)

/** What the invest tab's rows call back into. */
interface InvestCallback {
    val investSummary: LiveData<InvestSummary>

    fun onInvestPositionClick(item: InvestPositionItem)
}
