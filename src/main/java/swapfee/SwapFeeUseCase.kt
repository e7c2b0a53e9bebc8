package swapfee

import com.quavenor.R
import di.AppSchedulers
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightDay
import com.quavenor.core.microservices.risks.response.overnightfee.OvernightFeeData
import com.quavenor.core.microservices.trading.response.asset.Asset
import io.reactivex.Flowable
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import unnamed.SwapFeeItem

/**
 * The overnight-fee schedule of an asset: each day's charges (time of day in UTC) with the rates
 * of long and short positions, shown as what the position gets (the rate's sign turned round);
 * today's rows are highlighted.
 */
class SwapFeeUseCase(private val provider: SwapFeeProvider) {

    @Suppress("UNUSED_PARAMETER")
    fun observeFee(asset: Asset, leverage: Int, amount: Double, isLong: Boolean, marginInstrumentId: Long?): Flowable<SwapFee> =
        provider.feeData(asset, leverage).map { data -> SwapFee(rows(data.firstOrNull(), OvernightDay.current())) }
            .observeOn(AppSchedulers.ui) // the schedule's view model sets its LiveData with it

    companion object {
        private val DAYS = mapOf(
            OvernightDay.MONDAY to R.string.swap_schedule_monday,
            OvernightDay.TUESDAY to R.string.swap_schedule_tuesday,
            OvernightDay.WEDNESDAY to R.string.swap_schedule_wednesday,
            OvernightDay.THURSDAY to R.string.swap_schedule_thursday,
            OvernightDay.FRIDAY to R.string.swap_schedule_friday,
            OvernightDay.SATURDAY to R.string.swap_schedule_saturday,
            OvernightDay.SUNDAY to R.string.swap_schedule_sunday
        )

        fun rows(data: OvernightFeeData?, today: OvernightDay): List<SwapFeeItem> =
            OvernightDay.values().flatMap { day ->
                data?.days?.get(day).orEmpty().sortedBy { it.time }.map { charge ->
                    SwapFeeItem(DAYS.getValue(day), time(charge.time), rate(charge.openRate), rate(charge.closeRate), day == today)
                }
            }

        /** Seconds after midnight as HH:mm. */
        private fun time(seconds: Long): String = String.format(Locale.US, "%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60)

        /** The rate with its sign turned round (a charge shows as minus), 4 to 8 decimals. */
        fun rate(rate: Double): String {
            val text = DecimalFormat("0.0000####", DecimalFormatSymbols(Locale.US)).format(Math.abs(rate))
            return when {
                rate > 0 -> "-$text"
                rate < 0 -> "+$text"
                else -> text
            }
        }
    }
}
