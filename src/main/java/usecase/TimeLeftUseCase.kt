package usecase

import com.quavenor.promocode.data.requests.models.Promocode
import ek.TimeLeft

/** A promo code's time left until it expires, now. */
interface TimeLeftUseCase {
    /** Null for a code without an expiration time. */
    fun getTimeLeft(promocode: Promocode): TimeLeft?
}
