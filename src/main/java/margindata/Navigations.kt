package margindata

import com.quavenor.instrument.quantitytools.QuantityKeyboardDialog
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import navigation.NavigatorRouter
import java.util.UUID

/** The screens a margin panel opens, through [navigator]. */
class Navigations(val navigator: NavigatorRouter) {

    /** The quantity keypad of [asset]'s instrument [instrumentId]. */
    fun openQuantityKeyboard(asset: MarginAsset, instrumentId: UUID) {
        navigator.open(QuantityKeyboardDialog.navEntry(asset, instrumentId))
    }
}
