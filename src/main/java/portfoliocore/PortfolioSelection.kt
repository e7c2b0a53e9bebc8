package portfoliocore

import androidx.lifecycle.MutableLiveData
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.hor.Selection
import com.quavenor.portfolio.hor.margin.MarginTab

/** The positions the user picked in one section and tab of the portfolio (e.g. before closing them all). */
data class SelectedPositions(
    val ids: List<String>,
    val instrumentTypes: List<InstrumentType>,
    val selection: Selection,
    val tab: MarginTab
)

/** Holds the portfolio's last picked positions; set on the main thread. */
class PortfolioSelection {
    val selected = MutableLiveData<SelectedPositions?>()

    fun select(ids: List<String>, instrumentTypes: List<InstrumentType>, selection: Selection, tab: MarginTab) {
        selected.value = SelectedPositions(ids, instrumentTypes, selection, tab)
    }
}
