/*
 * Passes each received value, cast to LazyString or null, to the input as its error text.
 */
package com.quavenor.tpsl.hor

import com.quavenor.core.LazyString

internal class HorErrorTextHandler(private val input: HorMarginTpslController.HorTpslInput) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        input.setErrorText(value as LazyString?)
    }
}
