package of0

import kotlin.math.floor

/** The whole part of the value, rounded towards minus infinity. */
fun Double.roundDown(): Double = floor(this)
