package marginpanel

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.instrument.marginal.horizont.HorizontMarginViewModel
import io.reactivex.functions.BiFunction
import margindata.PriceResult
import java.util.Locale
import kotlin.math.pow

/**
 * Makes a margin panel's price texts on each tick: bid and ask at the asset's minor units, the
 * spread (in pips for forex, as a price difference otherwise) and the value of one pip for the
 * quantity in use, in the quote currency.
 */
class TickingCombiner(private val model: HorizontMarginViewModel) :
    BiFunction<Long, PriceResult, HorizontMarginViewModel.PriceInfo> {

    override fun apply(tick: Long, price: PriceResult): HorizontMarginViewModel.PriceInfo {
        val asset = price.asset
        val quote = price.quote
        val digits = asset.minorUnits
        val pip = 10.0.pow(-asset.pipsScale)
        val spread = if (asset.instrumentType == InstrumentType.MARGIN_FOREX_INSTRUMENT) {
            format((quote.ask - quote.bid) / pip, 1)
        } else {
            format(quote.ask - quote.bid, digits)
        }
        val pipValue = format(model.quantityUseCase.currentQuantity * pip, digits) + " " + asset.currencyRight
        return HorizontMarginViewModel.PriceInfo(format(quote.bid, digits), format(quote.ask, digits), spread, pipValue.trim())
    }

    private fun format(value: Double, digits: Int): String = "%.${digits}f".format(Locale.US, value)
}
