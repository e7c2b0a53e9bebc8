package promocentre

import com.quavenor.promocode.data.requests.models.Promocode
import io.reactivex.Flowable
import io.reactivex.Single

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
}
