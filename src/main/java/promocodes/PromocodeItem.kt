package promocodes

import com.quavenor.promocode.data.requests.models.Promocode
import ek.TimeLeft

/** A row of the available promo codes: the code and its time left when the list came (null: no expiry). */
data class PromocodeItem(val promocode: Promocode, val timeLeft: TimeLeft?)
