package assetutils

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset

/** True for the assets whose instruments are listed per expiration (digital and FX options). */
fun supportsExpirations(asset: Asset): Boolean =
    asset.instrumentType == InstrumentType.DIGITAL_INSTRUMENT || asset.instrumentType == InstrumentType.FX_INSTRUMENT
