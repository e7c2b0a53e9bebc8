package com.quavenor.share_deal

import android.os.Bundle
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.portfolio.position.Position
import com.quavenor.share_deal.margin.ShareMarginDealViewModel
import com.quavenor.share_deal_api.ShareDealAnalyticsSource

/**
 * The share screen of a deal's result, opened by [ShareDealStateFactoryImpl] with the feature's params, the
 * position and its asset; its view model is [ShareMarginDealViewModel].
 */
class ShareDealResultDialog : IQFragment() {

    lateinit var viewModel: ShareMarginDealViewModel
        private set

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        viewModel = ShareMarginDealViewModel.get(
            ShareDealAnalyticsSource.PORTFOLIO,
            this,
            args.getParcelable<Asset>("arg.asset")!!,
            args.getParcelable<Position>("arg.position")!!,
            args.getParcelable<ShareDealParams>("arg.feature_params")!!
        )
    }
}
