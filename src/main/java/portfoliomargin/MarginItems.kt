package portfoliomargin

import androidx.lifecycle.LiveData
import com.quavenor.portfolio.position.Position
import openlist.OpenGroupItem
import openlist.OpenPositionItem
import portfoliocore.PortfolioTotals

/** What the margin tab's active rows call back into. */
interface MarginPositionsCallback {
    val marginTotals: LiveData<PortfolioTotals?>

    /** The positions of the expanded group, null while none is expanded. */
    val marginDetails: LiveData<List<Position>?>

    fun onGroupClick(item: OpenGroupItem)

    fun onGroupLongClick(item: OpenGroupItem)

    fun onPositionClick(item: OpenPositionItem)

    fun onPositionLongClick(item: OpenPositionItem)

    fun onPositionCloseClick(item: OpenPositionItem)

    fun onPositionEditClick(item: OpenPositionItem)
}
