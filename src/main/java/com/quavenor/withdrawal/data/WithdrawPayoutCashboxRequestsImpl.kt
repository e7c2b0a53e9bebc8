/*
 * Sends withdrawal calls over the app's bus. Each method gets the request or event factory from
 * CoreServices, casts it to the bus type, names the remote method, sets a protocol version and
 * parameters, and returns the resulting Rx stream. Payout creation and the cashbox lookup use
 * version 2.0, the history and the payout-updated stream use 3.0, and cancellation uses 1.0.
 */
package com.quavenor.withdrawal.data

import bus.ResponseParsers
import com.quavenor.core.connect.compat.BusEventFactory
import com.quavenor.core.connect.compat.BusRequestFactory
import cashbox.WithdrawRequests
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.withdraw.WithdrawRequestsImpl
import com.quavenor.core.microservices.withdraw.response.GetPayoutCashboxV2Response
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxMethodV2
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.WithdrawalInvoice
import helpers.RequestCalls
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleMap
import java.lang.reflect.Type
import java.util.HashMap
import mapping.PayoutHistoryMapper
import rxmapping.MapperFunction
import com.quavenor.core.microservices.withdraw.response.WithdrawPayout

class WithdrawPayoutCashboxRequestsImpl(private val withdrawRequests: WithdrawRequestsImpl) :
    WithdrawRequests {
    override fun createPayout(
        method: PayoutCashboxMethodV2,
        params: HashMap<String, Any?>
    ): Single<CreatePayoutResponse> {
        // This writes into the caller's own map, so the caller's params still hold
        // payout_method_id after the call, and any value already under that key is replaced.
        params["payout_method_id"] = method.id
        val builder = (CoreServices.requests() as BusRequestFactory)
            .createRequest(CreatePayoutResponse::class.java, "create-payout")
        builder.version = "2.0"
        builder.setParams(params)
        return builder.exec()
    }

    override fun getPayoutCashbox(): Single<GetPayoutCashboxV2Response> {
        val builder = (CoreServices.requests() as BusRequestFactory)
            .createRequest(GetPayoutCashboxV2Response::class.java, "get-payout-cashbox")
        builder.version = "2.0"
        return builder.exec()
    }

    /**
     * The anonymous TypeToken gives the event factory the full WithdrawalInvoice type for parsing,
     * and invoice_id limits the payout-updated stream to that one invoice.
     */
    override fun getPayoutUpdate(invoiceId: Long): Flowable<WithdrawalInvoice> {
        val type: Type = object : TypeToken<WithdrawalInvoice>() {}.type
        val builder = (CoreServices.events() as BusEventFactory)
            .createEvent<WithdrawalInvoice>("payout-updated", type)
        builder.version = "3.0"
        builder.putParam(invoiceId, "invoice_id")
        builder.shareStream = true
        return builder.build()
    }

    /**
     * Unlike createPayout, the parameters are built here rather than taken from a map. The
     * method's id is sent twice, once as one_click_id and once as card_id, next to its
     * payoutMethodId and the amount.
     */
    override fun createOneClickPayout(
        amount: Double,
        method: PayoutCashboxOneClickV2
    ): Single<CreatePayoutResponse> {
        val builder = (CoreServices.requests() as BusRequestFactory)
            .createRequest(CreatePayoutResponse::class.java, "create-payout")
        builder.version = "2.0"
        builder.addParam(amount, "amount")
        builder.addParam(method.payoutMethodId, "payout_method_id")
        builder.addParam(method.id, "one_click_id")
        builder.addParam(method.id, "card_id")
        return builder.exec()
    }

    override fun payoutHistoryV3(offset: Int, limit: Int): SingleMap<*, *> {
        // The anonymous TypeToken keeps List<WithdrawPayout> past erasure; a plain class literal would
        // lose the element type.
        val type: Type = object : TypeToken<List<WithdrawPayout>>() {}.type
        val builder = (CoreServices.requests() as BusRequestFactory)
            .createTypedRequest<List<WithdrawPayout>>("get-withdrawal-payouts", type)
        builder.version = "3.0"
        builder.addParam(offset, "offset")
        builder.addParam(limit, "limit")
        val single = builder.exec()
        // The raw WithdrawPayout list goes through PayoutHistoryMapper before reaching callers.
        return SingleMap(single, MapperFunction(PayoutHistoryMapper(6), 5))
    }

    /**
     * With the EMPTY parser no response body is expected, and ignoreElement drops whatever value
     * execWithParam emits, so callers only see completion or an error.
     */
    override fun cancelPayout(id: Long): Completable {
        val builder = (CoreServices.requests() as BusRequestFactory)
            .createRequestWithParser("cancel-payout", ResponseParsers.EMPTY)
        builder.version = "1.0"
        return RequestCalls.execWithParam(id, builder, "id").ignoreElement()
    }
}
