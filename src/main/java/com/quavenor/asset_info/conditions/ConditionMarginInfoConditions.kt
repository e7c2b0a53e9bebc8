/*
 * Binds one asset so that, given an account, it fetches that asset's trading conditions from the
 * delegate's provider by asset id, account id and instrument type.
 */
package com.quavenor.asset_info.conditions

import com.quavenor.core.Account
import com.quavenor.core.microservices.trading.response.asset.Asset

internal class ConditionMarginInfoConditions(
    private val delegate: ConditionMarginInfoDelegate,
    private val asset: Asset
) : Function1<Account, Any?> {

    override operator fun invoke(account: Account): Any? {
        return delegate.conditionsProvider.getConditions(asset.assetId, account.id, asset.instrumentType)
    }
}
