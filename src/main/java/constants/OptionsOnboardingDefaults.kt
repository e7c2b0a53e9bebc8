package constants

import com.quavenor.core.microservices.configuration.response.Currency
import java.time.Duration
import tradestate.ExpirationState
import tradestate.TimeOptionItem

/** The options tutorial's starting values: its clock, first expiration, chart scales and practice currency. */
object OptionsOnboardingDefaults {
    /** The tutorial clock's start, counted from the epoch in UTC (12:00 on 1 January 2024). */
    val INITIAL_TIME: Duration = Duration.ofSeconds(1_704_110_400L)

    /** The expiration the tutorial's trade starts with. */
    val EXPIRATION = ExpirationState(Duration.ofMinutes(1))

    /** The chart's scales as the bottom panel lists them; the first is shown at the start. */
    val INITIAL_SCALE: List<TimeOptionItem> = listOf(
        TimeOptionItem(Duration.ofMinutes(5), selected = true),
        TimeOptionItem(Duration.ofMinutes(15)),
        TimeOptionItem(Duration.ofMinutes(30)),
        TimeOptionItem(Duration.ofHours(1)),
        TimeOptionItem(Duration.ofHours(3)),
        TimeOptionItem(Duration.ofDays(1)),
        TimeOptionItem(Duration.ofDays(30)),
    )

    /** The practice balance's currency. */
    /** The expirations the tutorial's trade may take. */
    val EXPIRATION_PRESETS: List<Duration> = listOf(Duration.ofMinutes(1), Duration.ofMinutes(2), Duration.ofMinutes(5))

    /** The investments the tutorial's keyboard offers. */
    val AMOUNT_PRESETS: List<Double> = listOf(100.0, 500.0, 1000.0)

    val CURRENCY = Currency(name = "USD", symbol = "$", mask = "$%s", minorUnits = 2)
}
