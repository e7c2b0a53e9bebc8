/*
 * Requests the currency list for the account's country and balance id, and pairs the result with
 * the current balance from the currencies source. Single.zip subscribes to both Singles and emits
 * one pair only after each has succeeded. An error from either one fails the combined Single.
 */
package com.quavenor.multi_balance.common.domain

import balances.CurrenciesSource
import com.google.gson.reflect.TypeToken
import com.quavenor.asset.repository.AssetBalanceStreams
import com.quavenor.core.CoreServices
import com.quavenor.core.IQAccount
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.microservices.billing.response.deposit.CurrencyData
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * Zips the current balance with the currency list requested for the account's country and company.
 */
internal fun CurrenciesSource.loadCurrencies(account: IQAccount): Single<Pair<BalanceData, List<CurrencyData>>> {
    val balances = subject
    val balance = AssetBalanceStreams.toSingle(balances, balances)
    val countryId = account.countryId
    val balanceId = account.balanceId
    // The anonymous TypeToken subclass keeps the full List<CurrencyData> type for deserialization,
    // which a plain class literal would lose to erasure.
    val type = object : TypeToken<List<CurrencyData>>() {}.type
    val builder = CoreServices.requests().create<List<CurrencyData>>("get-currency-list", type)
    builder.param(countryId, "country_id")
    builder.param(balanceId, "company_id")
    builder.param(true, "enabled_for_ftd")
    builder.version = "1.0"
    // Nothing is sent here until the zipped Single is subscribed.
    val request = builder.exec()
    return Single.zip(balance, request, BiFunction { data: BalanceData, currencies: List<CurrencyData> ->
        data to currencies
    })
}
