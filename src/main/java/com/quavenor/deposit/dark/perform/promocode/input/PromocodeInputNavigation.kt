package com.quavenor.deposit.dark.perform.promocode.input

/** The navigator of the deposit's promo-code screens (its view models' NavigationChannel target). */
interface PromocodeInputNavigation
