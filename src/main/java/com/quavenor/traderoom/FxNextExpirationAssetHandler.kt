/*
 * Turns a found top asset into a next-FX-expiration toast event, carrying its asset id and
 * expiration time as a Long, and posts it to the helper's live data.
 */
package com.quavenor.traderoom

import extensions.orZero
import com.quavenor.core.microservices.topassets.response.TopAsset
import fxtoast.FxNextExpirationToastHelper

class FxNextExpirationAssetHandler(private val helper: FxNextExpirationToastHelper) : (TopAsset) -> Unit {

    override fun invoke(asset: TopAsset) {
        // postValue lets this handler be invoked off the main thread.
        helper.liveData.postValue(
            ToastEvent.Expiration.NextFxExpiration(
                asset.assetId,
                asset.expirationTime().orZero().toLong()
            ))
    }
}
