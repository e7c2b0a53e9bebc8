package promocentreitems

import com.quavenor.promo_centre.ui.list.model.PromoCentreWeeklyRiskFreeParams

/** The list's top row: the promo centre's benefits, with the weekly risk-free offer when it runs. */
data class BenefitItem(val weeklyRiskFree: PromoCentreWeeklyRiskFreeParams? = null) : PromoCentreListItem
