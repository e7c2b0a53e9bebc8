package com.quavenor.core.data.prefs

/** The amount calculator's stored values: [com.quavenor.amount_calculator.AmountCalculatorPrefs]. */
typealias AmountCalculatorPrefs = com.quavenor.amount_calculator.AmountCalculatorPrefs
