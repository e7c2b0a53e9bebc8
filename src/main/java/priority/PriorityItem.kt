package priority

import com.quavenor.core.microservices.withdraw.response.adapter.CommonProcessingTime
import com.quavenor.withdraw.priority_selector.WithdrawalPrioritySelectable

/**
 * One row of the payout speed selector: the speed, how long the payout takes, its extra
 * commission in percent (none for the standard speed) and whether it is the user's pick.
 */
data class PriorityItem(
    val priority: WithdrawalPrioritySelectable,
    val processingTime: CommonProcessingTime,
    val commissionPercent: Double?,
    val isSelected: Boolean
)
