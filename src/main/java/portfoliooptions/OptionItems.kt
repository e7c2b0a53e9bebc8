package portfoliooptions

import androidx.lifecycle.LiveData
import com.quavenor.portfolio.position.Position
import portfoliocore.PortfolioTotals

/** An option position row: the vertical list's open-position row. */
typealias OptionItem = openlist.OpenPositionItem

/** An option group row (the options of one asset): the vertical list's open-group row. */
typealias OptionGroupItem = openlist.OpenGroupItem

/** What the options tab's rows call back into. */
interface OptionsCallback {
    val optionsTotals: LiveData<PortfolioTotals?>

    /** The options of the expanded group, null while none is expanded. */
    val optionsDetails: LiveData<List<Position>?>

    fun onOptionClick(item: OptionItem)

    fun onOptionGroupClick(item: OptionGroupItem)

    fun onOptionLongClick(item: OptionItem)

    fun onOptionCloseClick(item: OptionItem)

    fun onOptionGroupLongClick(item: OptionGroupItem)
}
