package pricing

import com.quavenor.core.microservices.configuration.response.Currency

/** An option's two prices, the call ([firstPrice]) and the put ([secondPrice]) side, in [currency]. */
data class OptionPrices(val firstPrice: Double, val secondPrice: Double, val currency: Currency)
