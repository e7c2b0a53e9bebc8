/*
 * Passes each received value, cast to LazyString or null, to the input as its hint.
 */
package com.quavenor.tpsl.hor

import com.quavenor.core.LazyString

internal class HorHintHandler(private val input: HorMarginTpslController.HorTpslInput) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        input.setHint(value as LazyString?)
    }
}
