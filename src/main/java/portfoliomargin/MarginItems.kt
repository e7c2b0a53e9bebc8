package portfoliomargin

import androidx.lifecycle.LiveData
import com.quavenor.portfolio.position.Position
import openlist.OpenPositionItem
import portfoliocore.PortfolioTotals

/** A margin group row (the positions of one asset): the vertical list's open-group row. */
typealias MarginGroupItem = openlist.OpenGroupItem

/** What the margin tab's active rows call back into. */
interface MarginPositionsCallback {
    val marginTotals: LiveData<PortfolioTotals?>

    /** The positions of the expanded group, null while none is expanded. */
    val marginDetails: LiveData<List<Position>?>

    fun onGroupClick(item: MarginGroupItem)

    fun onGroupLongClick(item: MarginGroupItem)

    fun onPositionClick(item: OpenPositionItem)

    fun onPositionLongClick(item: OpenPositionItem)

    fun onPositionCloseClick(item: OpenPositionItem)

    fun onPositionEditClick(item: OpenPositionItem)
}
