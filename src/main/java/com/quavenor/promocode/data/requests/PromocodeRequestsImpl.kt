/*
 * Builds the promocode server calls. Each request method asks CoreServices.requestManager for a
 * named request, adds arguments as value-then-name pairs, pins version 2.0 and returns the
 * executed Single. observePromoCodeStatus subscribes to a server event instead. List replies are
 * parsed through one shared TypeToken.
 */
package com.quavenor.promocode.data.requests

import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.promocode.data.requests.models.PromoCodeDetails
import com.quavenor.promocode.data.requests.models.PromoCodeType
import com.quavenor.promocode.data.requests.models.Promocode
import com.quavenor.promocode.data.requests.models.PromocodeStatusEvent
import io.reactivex.Flowable
import io.reactivex.Single
import y30.PromocodeRequests

class PromocodeRequestsImpl : PromocodeRequests {

    override fun getActivePromocodes(locale: String, currency: String): Single<List<Promocode>> =
        CoreServices.requestManager()
            .typedRequest<List<Promocode>>("get-active-promo-codes", PROMO_CODES_TYPE)
            .param(locale, "locale")
            .param(currency, "currency")
            .version("2.0")
            .exec()

    override fun applyPromoCode(promocode: String, locale: String, currency: String): Single<Promocode> =
        CoreServices.requestManager()
            .request<Promocode>(Promocode::class.java, "apply-promo-code")
            .param(promocode, "code")
            .param(locale, "locale")
            .param(currency, "currency")
            .version("2.0")
            .exec()

    /**
     * Each type is sent as its serverValue, in the order given. With no types, param receives an
     * empty list.
     */
    override fun getTraderoomPromocodes(
        locale: String,
        currency: String,
        vararg types: PromoCodeType
    ): Single<List<Promocode>> =
        CoreServices.requestManager()
            .typedRequest<List<Promocode>>("get-traderoom-promo-codes", PROMO_CODES_TYPE)
            .param(locale, "locale")
            .param(currency, "currency")
            .param(types.map { it.serverValue }, "types")
            .version("2.0")
            .exec()

    /**
     * usage_id is added only when usageId is non-null, so the argument is left out rather than
     * sent as null. The also block passes the same builder on, and the inner param call's return
     * value is not used.
     */
    override fun getPromoCodeDetails(id: Long, usageId: Long?, locale: String, currency: String): Single<PromoCodeDetails> =
        CoreServices.requestManager()
            .request<PromoCodeDetails>(PromoCodeDetails::class.java, "get-promo-code-details")
            .param(id, "id")
            .also { request ->
                usageId?.also { request.param(it, "usage_id") }
            }
            .param(locale, "locale")
            .param(currency, "currency")
            .version("2.0")
            .exec()

    /**
     * Only the first page is requested: at most 100 codes from offset 0. Codes beyond that are not
     * fetched.
     */
    override fun getAvailablePromocodes(locale: String, currency: String): Single<List<Promocode>> =
        CoreServices.requestManager()
            .typedRequest<List<Promocode>>("get-available-promo-codes", PROMO_CODES_TYPE)
            .param(100, "limit")
            .param(0, "offset")
            .param(locale, "locale")
            .param(currency, "currency")
            .version("2.0")
            .exec()

    /**
     * This uses the same fixed first page of 100 from offset 0 as getAvailablePromocodes.
     */
    override fun getUsedPromocodes(locale: String, currency: String): Single<List<Promocode>> =
        CoreServices.requestManager()
            .typedRequest<List<Promocode>>("get-used-promo-codes", PROMO_CODES_TYPE)
            .param(100, "limit")
            .param(0, "offset")
            .param(locale, "locale")
            .param(currency, "currency")
            .version("2.0")
            .exec()

    override fun cancelPromoCode(promocode: String, locale: String, currency: String): Single<Promocode> =
        CoreServices.requestManager()
            .request<Promocode>(Promocode::class.java, "cancel-promo-code")
            .param(promocode, "code")
            .param(locale, "locale")
            .param(currency, "currency")
            .version("2.0")
            .exec()

    /**
     * Unlike the requests, this is an event subscription at version 1.0. It yields a Flowable of
     * status changes rather than a single reply.
     */
    override fun observePromoCodeStatus(): Flowable<PromocodeStatusEvent> {
        return CoreServices.eventManager()
            .event<PromocodeStatusEvent>(PromocodeStatusEvent::class.java, "promo-code-status-changed")
            .version("1.0")
            .build()
    }

    companion object {
        /**
         * The anonymous TypeToken subclass keeps the List<Promocode> element type, which a plain
         * class literal loses to erasure. This lets Gson parse list replies into Promocode
         * objects.
         */
        private val PROMO_CODES_TYPE = object : TypeToken<List<Promocode>>() {}.type
    }
}
