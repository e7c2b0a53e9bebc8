package com.quavenor.tpsl.isolated.vm

import com.quavenor.core.data.model.Sign

/** Takes the text typed on the keypad for one TP/SL side, with its sign. */
interface TpslInputState {
    fun onInput(input: String, sign: Sign)
}
