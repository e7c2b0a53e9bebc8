package com.quavenor.tpsl.isolated.vm

import com.quavenor.core.data.model.Sign

/** The magnitude of [value] with this sign (NONE counts as positive). */
internal operator fun Sign.times(value: Double): Double =
    if (this == Sign.MINUS) -kotlin.math.abs(value) else kotlin.math.abs(value)
