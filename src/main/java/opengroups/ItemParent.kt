package opengroups

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.Portfolio

/** The group an open-positions row belongs to: its asset and the portfolio it was built from. */
interface ItemParent {
    val asset: Asset
    val portfolio: Portfolio
}
