package com.quadcode.calc

/**
 * Stands in for the native TP/SL calculation library (`com.quadcode.calc`), which no registry
 * serves. Only what the app names is here: the calculator type and its native instance.
 */
interface Calculator {
    companion object {
        /** The library's own (native) calculator. */
        val NATIVE: Calculator = object : Calculator {}
    }
}
