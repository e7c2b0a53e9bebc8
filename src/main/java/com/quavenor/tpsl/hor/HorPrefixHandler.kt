package com.quavenor.tpsl.hor

/**
 * Passes each received value to the input as its prefix formatter; casting null throws.
 */
internal class HorPrefixHandler(private val input: HorMarginTpslController.HorTpslInput) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        input.setPrefixFormatter(value as TpslInput.PrefixFormatter)
    }
}
