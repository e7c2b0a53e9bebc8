/*
 * Derives the pending-order settings screen's fixed fields from the popup state: the asset's
 * ticker as its name, and the deal's direction.
 */
package staticfields

import com.quavenor.popups_api.OptionPendingOrderSettingsPopup.Companion.OptionPendingOrderSettingsState
import model.Fields

/** The fixed fields of the pending-order settings screen. */
interface StaticFieldsUseCase {
    fun getFields(state: OptionPendingOrderSettingsState): Fields
}

class StaticFieldsUseCaseImpl : StaticFieldsUseCase {
    override fun getFields(state: OptionPendingOrderSettingsState): Fields =
        Fields(assetName = state.asset.ticker, isCall = state.isCall)
}
