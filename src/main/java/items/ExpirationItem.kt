package items

import com.quavenor.R
import com.quavenor.instrument.marginal.expirations.ExpirationItem as MarginExpiration
import sj.AdapterItem

/** A row of the margin forex expiration list: one [MarginExpiration] of the selected tab. */
data class ExpirationItem(val expiration: MarginExpiration) : AdapterItem<String> {
    override val id: String get() = expiration.title + expiration.subtitle
    override val viewType: Int get() = R.layout.i_margin_forex_expiration_item
}
