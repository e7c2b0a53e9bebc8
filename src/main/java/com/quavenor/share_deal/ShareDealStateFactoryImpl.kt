/*
 * Decides whether a share-deal result dialog can be offered for a position in an asset.
 * Non-marginal instruments get ShareDealState.None, and so does a missing, disabled or unparsable
 * share-deal-results feature. Otherwise a Show state wraps a navigation that runs later, carrying
 * the params parsed at create time along with the position and asset.
 */
package com.quavenor.share_deal

import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.navigation.ScreenNavigator
import logging.Logger
import com.quavenor.portfolio.position.Position
import com.quavenor.share_deal_api.ShareDealState
import extensions.tag
import features.FeaturesProvider as FeatureSet
import sharedeal.ShareDealStateFactory

class ShareDealStateFactoryImpl(
    private val router: ScreenNavigator,
    private val features: FeatureSet
) : ShareDealStateFactory {

    override fun create(asset: Asset, position: Position): ShareDealState {
        return if (!asset.instrumentType.isMarginal) {
            ShareDealState.None
        } else {
            features.getFeature("share-deal-results")
                ?.takeIf { it.isEnabled }
                ?.let { rawFeature ->
                    try {
                        CoreServices.getApp()
                        // If parsing throws, the feature name and raw params are logged and the
                        // result becomes null. A null result from Gson is handled the same way:
                        // the chain ends in None.
                        CoreServices.getGson().fromJson<ShareDealParams>(
                            rawFeature.params,
                            object : TypeToken<ShareDealParams>() {}.type
                        )
                    } catch (e: Throwable) {
                        Logger.e("Can't parse feature params. [name = ${rawFeature.name}, params=${rawFeature.params}]")
                        null
                    }
                }
                ?.let { params ->
                    ShareDealState.Show {
                        val name = ShareDealResultDialog::class.tag
                        val args = Bundle().apply {
                            putParcelable("arg.feature_params", params)
                            putParcelable("arg.position", position)
                            putParcelable("arg.asset", asset)
                        }
                        router.navigate(it, NavigatorEntry.create(args, name, ShareDealResultDialog::class.java), null)
                    }
                } ?: ShareDealState.None
        }
    }
}
