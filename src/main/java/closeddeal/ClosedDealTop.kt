package closeddeal

import com.quavenor.core.data.model.Sign

/** Top line of the closed-deals dialog: the result's sign, amount and what it is. */
data class ClosedDealTop(val sign: Sign, val amount: String, val label: String)
