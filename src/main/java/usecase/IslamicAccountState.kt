package usecase

import com.quavenor.islamic.data.IslamicAccountHidden
import com.quavenor.islamic.data.IslamicAccountStatus

/** Whether the selected balance is Islamic, with the account's status and hidden flags. */
data class IslamicAccountState(
    val isIslamic: Boolean,
    val status: IslamicAccountStatus,
    val hidden: List<IslamicAccountHidden>
)
