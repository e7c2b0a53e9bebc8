package cashback

import com.quavenor.cashback.data.models.CashbackConditionsState
import com.quavenor.cashback.data.models.CashbackStatus

/** The user's cashback offer as the deposit screens show it. */
data class CashbackData(
    val isActive: Boolean,
    val conditionsState: CashbackConditionsState,
    val status: CashbackStatus,
    val percent: Int?
)
