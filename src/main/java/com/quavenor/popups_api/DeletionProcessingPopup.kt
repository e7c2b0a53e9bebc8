package com.quavenor.popups_api

import kotlinx.parcelize.Parcelize

/**
 * The pending account-deletion request: the date it was made and whether the user still has real
 * funds to withdraw. One at a time: its id is fixed, so the host closes it by that id.
 */
@Parcelize
data class DeletionProcessingPopup(
    val requestDate: String,
    val isWithdrawAvailable: Boolean
) : LocalPopup() {
    override val priority: PopupPriority get() = PopupPriority.VERY_HIGH
    override val id: String get() = "DeletionProcessingPopup"
}
