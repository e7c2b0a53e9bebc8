package promocentre

import com.quavenor.promocode.data.requests.models.Promocode
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/** The promo centre's codes and offers (PromoCentreRepositoryImpl). */
interface PromoCentreRepository {
    fun observeIsEnabled(): Flowable<Boolean>
    fun getAllPromocodes(): Single<List<Promocode>>
    fun observePromocodes(): Flowable<List<Promocode>>
    fun observeOffers(): Flowable<List<Promocode>>
    fun observeAvailability(): Flowable<Boolean>
    fun refresh()
    fun reload()
    fun activateCode(code: String): Single<Promocode>
    fun applyPromocode(promocode: Promocode): Single<Boolean>

    /** The list's available tab: codes not applied yet, then the offers. */
    fun availableItems(): Flowable<List<Promocode>> =
        Flowable.combineLatest(observePromocodes(), observeOffers(),
            BiFunction { codes: List<Promocode>, offers: List<Promocode> -> codes.filterNot { it.hasAppliedAt() } + offers })

    /** The list's history tab: the codes already applied. */
    fun historyItems(): Flowable<List<Promocode>> = observePromocodes().map { codes -> codes.filter { it.hasAppliedAt() } }
}
