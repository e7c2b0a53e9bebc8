package com.quavenor.popups_api

import kotlinx.parcelize.Parcelize

/** The balance is too low for the deal: offers a deposit. */
@Parcelize
object LowBalancePopup : LocalPopup()
