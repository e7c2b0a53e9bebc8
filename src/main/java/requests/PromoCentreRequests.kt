package requests

import com.quavenor.promocode.data.requests.models.Promocode
import io.reactivex.Single

/** The promo centre's server requests, as PromoCentreRepositoryImpl calls them (no implementation in the tree). */
interface PromoCentreRequests {
    fun getPromocodes(language: String): Single<List<Promocode>>
    fun getOffers(language: String): Single<List<Promocode>>
    fun isAvailable(): Single<Boolean>
    fun activateCode(code: String, balanceId: Long): Single<Promocode>
    fun applyPromocode(promocode: Promocode, balanceId: Long): Single<Boolean>
}
