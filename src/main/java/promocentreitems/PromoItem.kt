package promocentreitems

import com.quavenor.promocode.data.requests.models.Promocode

/** A promo code or offer row; [time] is its time left (empty when it does not expire). */
data class PromoItem(val promocode: Promocode, override val time: String) : PromoCentreTimeListItem
