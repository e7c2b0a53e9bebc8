package instruments

import com.quavenor.core.data.model.InstrumentType

/**
 * About how many assets a list of this instrument type holds: the initial size of the maps built
 * from such lists.
 */
fun InstrumentType.expectedAssetsCount(): Int = when (this) {
    InstrumentType.FOREX_INSTRUMENT, InstrumentType.MARGIN_FOREX_INSTRUMENT -> 64
    InstrumentType.CFD_INSTRUMENT, InstrumentType.MARGIN_CFD_INSTRUMENT, InstrumentType.INVEST_INSTRUMENT -> 256
    InstrumentType.CRYPTO_INSTRUMENT, InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> 64
    else -> 128
}
