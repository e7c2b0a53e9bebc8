package x30

import com.quavenor.core.microservices.billing.response.deposit.CurrencyBilling
import com.quavenor.promocode.data.requests.models.Promocode
import io.reactivex.Completable
import io.reactivex.Flowable

/** The deposit's promo codes: the active ones for the current currency, applying and cancelling. */
interface PromocodeRepository {
    /** Ticks whenever the server reports a promo code's status changed. */
    fun observePromocodes(): Flowable<Unit>
    fun applyPromocode(promocode: String): Completable
    fun cancelPromocode(promocode: String): Completable
    fun observeActivePromocodes(): Flowable<List<Promocode>>
    fun onCurrencyChanged(currency: CurrencyBilling)
}
