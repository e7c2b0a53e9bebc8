package com.quavenor.keyboard

/** Whether the calculator is shown; it turns false as the calculator is dismissed. */
data class AmountCalculatorState(val isVisible: Boolean)
