package com.quavenor.portfolio

import com.quavenor.core.microservices.configuration.response.Currency

/** Decimal places of amounts in this currency. */
val Currency.scale: Int
    get() = minorUnits
