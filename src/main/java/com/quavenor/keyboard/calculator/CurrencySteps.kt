package com.quavenor.keyboard.calculator

import com.quavenor.core.microservices.configuration.response.Currency

/** Decimals of an amount in this currency: its minor units. */
internal val Currency.digits: Int
    get() = minorUnits

/** The calculator's amount step in this currency: one whole unit, as the amount stepper steps. */
internal val Currency.step: Double
    get() = 1.0
