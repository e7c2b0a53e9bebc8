package com.quavenor.instrument.confirmation

import com.google.gson.JsonObject
import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceData
import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.microservices.internalbilling.response.Balance

/** Logs a deal event: its name, the deal amount as the value, and its params. */
internal fun IQAnalytics.logEvent(name: String, amount: Double, params: JsonObject) =
    trackAmount(name, amount, params, false)

/** The selected balance, or null while none is selected. */
internal fun BalanceMediator.selectedBalance(): BalanceData? = getSelectedBalance()

/** The balance's type id (real, practice, ...). */
internal fun Balance.typeId(): Int = type
