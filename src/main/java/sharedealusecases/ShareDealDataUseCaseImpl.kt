package sharedealusecases

import com.quavenor.core.IQAccount
import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.position.Position
import com.quavenor.share_deal.ShareDealParams

/** The deal the share screen shows: its asset, position, the balance's currency, the feature's params and the account. */
class ShareDealDataUseCaseImpl(
    val asset: Asset,
    val position: Position,
    val assetCurrency: Currency,
    val params: ShareDealParams,
    val iqAccount: IQAccount
)
