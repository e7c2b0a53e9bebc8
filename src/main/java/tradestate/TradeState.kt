package tradestate

import java.time.Duration

/** The investment on the tutorial's trade panel: [amount], its text and what it returns ([demoAmountText]). */
data class AmountState(val amount: Double, val amountText: String, val demoAmountText: String)

/** Which chooser is open on the trade panel: the expiration list ([timeList]) or the amount keyboard ([more]). */
data class ContentState(val timeList: Boolean = false, val more: Boolean = false)

/** The chosen expiration. */
data class ExpirationState(val duration: Duration)

/** A hint shown over the chart. */
data class ScaleItem(val text: String)

/** One of the chart's time scales; [selected] is the one shown. */
data class TimeOptionItem(val duration: Duration, val selected: Boolean = false)

/** One strike of the option being traded, with the call's payout at it. */
data class OptionsItem(val strike: Double, val callPercent: Double)
