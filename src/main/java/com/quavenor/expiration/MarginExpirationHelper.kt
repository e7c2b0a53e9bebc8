/*
 * Supplies expiration lists for margin assets, keeping one list and one background fetch per asset
 * id in two LRU caches of TabHelper.MAX_TAB_COUNT entries. expirationsStream answers from the list
 * cache when it can; otherwise it makes sure a background fetch is filling that cache and returns
 * the first list of a separate fetch.
 */
package com.quavenor.expiration

import android.util.LruCache

import com.quavenor.core.Core
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.dto.entity.expiration.Expiration
import com.quavenor.hor.managers.expiration.ExpirationHelper
import com.quavenor.hor.managers.expiration.IExpirationHelper
import com.quavenor.hor.managers.tab.TabHelper

import di.AppSchedulers



import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.flowable.FlowableElementAtSingle
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn

class MarginExpirationHelper : IExpirationHelper {

    val subscriptionCache = LruCache<Int, Disposable>(TabHelper.MAX_TAB_COUNT)

    val expirationsCache = LruCache<Int, List<Expiration>>(TabHelper.MAX_TAB_COUNT)

    fun fetchExpirations(asset: Asset) =
        Core.getInstance().expirationRequests().getExpirations(asset.assetId, asset.instrumentType)
            .map { it.nextExpirations }

    override fun formatExpiration(asset: Asset, expiration: Long): String? =
        ExpirationHelper.getExpirationString(expiration)

    override fun expirationsStream(asset: Asset): Single<List<Expiration>> {
        // A cached list, even an empty one, is returned at once with no request.
        expirationsCache[asset.assetId]?.also {
            return Single.just(it)
        }

        val disposable = subscriptionCache[asset.assetId]
        // A new background fetch starts only when none is stored for this asset id or the stored
        // one is disposed.
        if (disposable == null || disposable.isDisposed) {
            subscriptionCache.put(
                asset.assetId,
                FlowableOnErrorReturn(fetchExpirations(asset)) { expirationsCache[asset.assetId] ?: throw it }
                    .subscribeOn(AppSchedulers.bg)
                    .subscribe({ expirationsCache.put(asset.assetId, it) }, {})
            )
        }

        return FlowableElementAtSingle(fetchExpirations(asset), 0, null)
    }
}
