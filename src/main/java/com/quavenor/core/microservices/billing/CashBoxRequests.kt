package com.quavenor.core.microservices.billing

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.billing.response.PayResponse
import com.quavenor.core.microservices.billing.response.PaymentStatusType
import com.quavenor.core.microservices.billing.response.deposit.InvoiceState
import com.quavenor.core.microservices.billing.response.deposit.UserInvoices
import io.reactivex.Flowable
import io.reactivex.Single
import com.google.gson.JsonObject
import com.quavenor.deposit.DepositParams

/** The cashbox (deposit) service's calls about the user's invoices. */
object CashBoxRequests {

    /** get-user-invoices: at most [limit] of the user's invoices with [status]. */
    @JvmStatic
    fun getUserInvoices(status: PaymentStatusType, limit: Int): Single<List<InvoiceState>> =
        CoreServices.requests().create(UserInvoices::class.java, "get-user-invoices")
            .param(status.serverValue, "status")
            .param(limit, "limit")
            .exec()
            .map { it.invoices }

    /** deposit-completed: each deposit of the user that went through. */
    @JvmStatic
    fun getDepositCompletedUpdates(): Flowable<InvoiceState> =
        CoreServices.events().create(InvoiceState::class.java, "deposit-completed").build()

    /**
     * pay: a deposit of [depositParams] by its method, with the method's [extraParams] (form
     * fields); the answer says whether an invoice was made, or why not.
     */
    @JvmStatic
    fun pay(depositParams: DepositParams, extraParams: Map<String, Any>): Single<PayResponse> =
        CoreServices.requests().create(PayResponse::class.java, "pay")
            .param(depositParams.payMethod?.longId, "method_id")
            .param(depositParams.currency.name, "currency")
            .param(depositParams.amount.toDouble(), "amount")
            .param(depositParams.promocode, "promocode")
            .param(extraParams, "extra_params")
            .exec()

    /** save-kyc: the verification data a deposit form collected, kept before its payment. */
    @JvmStatic
    fun saveKyc(
        cashBoxSettings: Map<String, Any>?,
        customerInfo: Map<String, String>?,
        gender: String?,
        birthday: String?,
        file1: String?,
        file2: String?
    ): Single<JsonObject> =
        CoreServices.requests().create(JsonObject::class.java, "save-kyc")
            .param(cashBoxSettings, "cashbox_settings")
            .param(customerInfo, "customer_info")
            .param(gender, "gender")
            .param(birthday, "birthday")
            .param(file1, "file1")
            .param(file2, "file2")
            .exec()
}
