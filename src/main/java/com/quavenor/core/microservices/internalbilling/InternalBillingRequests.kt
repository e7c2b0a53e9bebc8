/*
 * Implements BillingRequests on top of CoreServices: one-shot calls go through the request
 * manager, and server pushes come from the event manager as Flowable streams. Write commands
 * discard their String reply with ignoreElement and become Completable. The object holds no state,
 * and each method builds a new request or subscription. Some streams turn their response wrapper
 * into a plain value before callers see it.
 */
package com.quavenor.core.microservices.internalbilling

import billing.BillingRequests
import connection.CancelErrorHandler
import bus.command
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.internalbilling.response.AuthBalanceChanged
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.microservices.internalbilling.response.BalanceChangedResponse
import com.quavenor.core.microservices.internalbilling.response.BalanceUpdate
import com.quavenor.core.microservices.internalbilling.response.IsMarginalResponse
import com.quavenor.core.rx.backoff.Backoff
import com.quavenor.core.rx.backoff.BackoffDelay
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

object InternalBillingRequests : BillingRequests {

    /**
     * Uses a fixed 3000 ms backoff delay with retries set to Integer.MAX_VALUE, and sends the type
     * id and tournament status id arrays as fixed filters.
     */
    override fun getBalances(): Single<List<Balance>> = CoreServices.requestManager()
        .request<List<Balance>>("get-available-balances", object : TypeToken<List<Balance>>() {}.type)
        .putParam(arrayOf(1, 4, 2), "types_ids")
        .putParam(arrayOf(2, 3), "tournaments_statuses_ids")
        .setBackoff(Backoff(BackoffDelay.Fixed(TimeUnit.SECONDS.toMillis(3)), retries = Integer.MAX_VALUE))
        .build()

    /**
     * Backoff is turned off for this command, so callers only see completion or the error.
     */
    override fun setTrainingBalanceCurrency(balanceId: Long, currencyCode: String): Completable {
        return CoreServices.requestManager()
            .command<String>("set-training-balance-currency", CancelErrorHandler.DEFAULT)
            .setEnableBackoff(false)
            .setVersion("2.0")
            .putParam(balanceId, "user_balance_id")
            .putParam(currencyCode, "currency")
            .build()
            .ignoreElement()
    }

    /**
     * Follows the same pattern as the currency command, but at version 4.0 and with the new amount
     * sent next to the balance id.
     */
    override fun resetTrainingBalance(newAmount: Int, balanceId: Long): Completable = CoreServices.requestManager()
        .command<String>("reset-training-balance", CancelErrorHandler.DEFAULT)
        .setEnableBackoff(false)
        .setVersion("4.0")
        .putParam(balanceId, "user_balance_id")
        .putParam(newAmount, "amount")
        .build()
        .ignoreElement()

    override fun observeBalanceCreated(): Flowable<BalanceUpdate> = CoreServices.eventManager()
        .create(BalanceUpdate::class.java, "balance-created")
        .build()

    override fun observeAuthBalanceChanged(): Flowable<AuthBalanceChanged> = CoreServices.eventManager()
        .create(AuthBalanceChanged::class.java, "auth-balance-changed")
        .build()

    /**
     * Takes the isMarginal flag out of the response, so callers get a bare Boolean.
     */
    override fun isMarginal(): Single<Boolean> = CoreServices.requestManager()
        .request<IsMarginalResponse>("is-marginal", object : TypeToken<IsMarginalResponse>() {}.type)
        .setVersion("1.0")
        .build()
        .map { it.isMarginal }

    /**
     * is_marginal is always sent as true, and no parameter exists to clear it.
     */
    override fun setMarginal(): Completable = CoreServices.requestManager()
        .command<String>("set-marginal", CancelErrorHandler.DEFAULT)
        .setVersion("1.0")
        .putParam(true, "is_marginal")
        .setEnableBackoff(false)
        .build()
        .ignoreElement()

    /**
     * ignoreDuplicates is set on the builder before build, so it applies to this subscription, and
     * the flag is unwrapped as in isMarginal.
     */
    override fun observeMarginalChanged(): Flowable<Boolean> = CoreServices.eventManager()
        .create(IsMarginalResponse::class.java, "marginal-changed")
        .setVersion("1.0")
        .apply { ignoreDuplicates = true }
        .build()
        .map { it.isMarginal }

    /**
     * Unwraps changes and drops updates equal to BalanceUpdate.EMPTY, which is also the default
     * BalanceChangedResponse gives changes.
     */
    override fun observeBalanceChanged(): Flowable<BalanceUpdate> = CoreServices.eventManager()
        .create(BalanceChangedResponse::class.java, "balance-changed")
        .build()
        .map { it.changes }
        .filter { it != BalanceUpdate.EMPTY }
}
