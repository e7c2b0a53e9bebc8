package quantityinput

import assets.AssetManager
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.usersettings.repository.UserSettingsRepository
import com.quavenor.core.util.AmountFormatter
import com.quavenor.instrument.confirmation.new_vertical_confirmation.quantity.QuantityViewModel
import com.quavenor.instruments.InstrumentsProvider
import com.quavenor.margin.calculations.MarginCalculations
import io.reactivex.Maybe
import javax.inject.Provider
import repositories.GeneralRepository

/**
 * Makes the quantity block's view model over its asset, the instrument type's calculations and the user's
 * balance (the graph hands in the rest of the quantity dependencies too; the view model reads these).
 */
@Suppress("UNUSED_PARAMETER")
class QuantityViewModelFactory(
    assetManager: Provider<AssetManager>,
    leverage: Provider<InstrumentsProvider>,
    private val assetId: Provider<Int>,
    private val instrumentType: Provider<InstrumentType>,
    private val asset: Provider<Maybe<Asset>>,
    private val balance: Provider<BalanceMediator>,
    private val calculations: Provider<MarginCalculations>,
    currencyRequests: Provider<GeneralRepository>,
    formatter: Provider<AmountFormatter>,
    tradingSettings: Provider<UserSettingsRepository>
) : Provider<QuantityViewModel> {
    override fun get(): QuantityViewModel =
        QuantityViewModel(assetId.get(), instrumentType.get(), asset.get(), calculations.get(), balance.get())
}
