package com.quavenor.popups_api

import com.quavenor.deposit_bonus.data.models.DepositBonusStatus
import kotlinx.parcelize.Parcelize

/** The deposit bonus [bonusId] has ended in [status]; one popup per bonus. */
@Parcelize
data class DepositBonusFinishPopup(val bonusId: Long, val status: DepositBonusStatus) : LocalPopup() {
    override val id: String get() = "$localId:$bonusId"
}
