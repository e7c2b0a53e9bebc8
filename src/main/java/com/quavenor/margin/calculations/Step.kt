/*
 * Four minus and plus steps, each carrying a fixed analytics number.
 */
package com.quavenor.margin.calculations

enum class Step(
    val analyticsValue: Double
) {
    MINUS_MORE(1.0),
    MINUS_LESS(2.0),
    PLUS_LESS(3.0),
    PLUS_MORE(4.0)
}
