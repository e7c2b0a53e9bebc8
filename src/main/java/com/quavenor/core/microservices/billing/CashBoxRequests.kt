package com.quavenor.core.microservices.billing

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.billing.response.PaymentStatusType
import io.reactivex.Flowable
import io.reactivex.Single

/** The cashier's requests: the user's invoices and the deposits as they complete. */
object CashBoxRequests {

    /** At most [limit] of the user's invoices in [status]. */
    @JvmStatic
    fun getUserInvoices(status: PaymentStatusType, limit: Int): Single<List<JsonObject>> =
        CoreServices.requests()
            .create<List<JsonObject>>("get-user-invoices", object : TypeToken<List<JsonObject>>() {}.type)
            .putParam(status.serverValue, "status")
            .putParam(limit, "limit")
            .build()

    /** One item for each deposit of the user that completes. */
    @JvmStatic
    fun getDepositCompletedUpdates(): Flowable<JsonObject> =
        CoreServices.events().create(JsonObject::class.java, "deposit-completed").build()
}
