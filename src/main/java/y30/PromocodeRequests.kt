/*
 * Declares the server's promo-code calls as RxJava streams: each command is a Single that yields
 * one reply, and every command takes the locale and currency as strings, while status changes
 * arrive through one open-ended Flowable.
 */
package y30

import com.quavenor.promocode.data.requests.models.PromoCodeDetails
import com.quavenor.promocode.data.requests.models.PromoCodeType
import com.quavenor.promocode.data.requests.models.Promocode
import com.quavenor.promocode.data.requests.models.PromocodeStatusEvent
import io.reactivex.Flowable
import io.reactivex.Single

/** The server's promo-code commands and its promo-code-status-changed event. */
interface PromocodeRequests {
    fun getActivePromocodes(locale: String, currency: String): Single<List<Promocode>>
    fun applyPromoCode(promocode: String, locale: String, currency: String): Single<Promocode>
    /**
     * The types are a vararg, so one call can ask for several kinds at once.
     */
    fun getTraderoomPromocodes(locale: String, currency: String, vararg types: PromoCodeType): Single<List<Promocode>>
    /**
     * usageId is nullable, so details can be asked for without naming a usage.
     */
    fun getPromoCodeDetails(id: Long, usageId: Long?, locale: String, currency: String): Single<PromoCodeDetails>
    fun getAvailablePromocodes(locale: String, currency: String): Single<List<Promocode>>
    fun getUsedPromocodes(locale: String, currency: String): Single<List<Promocode>>
    fun cancelPromoCode(promocode: String, locale: String, currency: String): Single<Promocode>
    fun observePromoCodeStatus(): Flowable<PromocodeStatusEvent>
}
