package com.quavenor.rollover.confirmation

import com.quavenor.core.analytics.IQAnalytics
import com.quavenor.core.data.mediators.BalanceMediator

/** What the confirmation reports its events with: the analytics service and the selected balance. */
internal class RolloverConfirmationAnalytics(
    val iqAnalytics: IQAnalytics,
    val balanceMediator: BalanceMediator
)
