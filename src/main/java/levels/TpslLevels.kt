package levels

import com.quavenor.core.microservices.trading.response.position.TPSLKind
import com.quavenor.core.microservices.trading.response.position.TPSLLevel

/** A price level (its value may be missing). */
fun priceLevel(price: Double?): TPSLLevel = TPSLLevel.fromDouble(TPSLKind.PRICE, price)

/** This price as a price level. */
fun Double.toTpslLevel(): TPSLLevel = priceLevel(this)
