package com.quavenor.deposit.dark.perform.promocode.input

/** The deposit's promo-code screens' navigation targets; their navigation starts at [Initial]. */
object PromocodeInputScreens {
    val Initial: PromocodeInputNavigation = object : PromocodeInputNavigation {}
}
