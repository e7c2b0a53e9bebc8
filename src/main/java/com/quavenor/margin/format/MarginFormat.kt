package com.quavenor.margin.format

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.util.deallimit.Limits

/** How the leverage and quantity of a margin instrument type are shown and checked. */
open class MarginFormat protected constructor(val instrumentType: InstrumentType) {

    /** Leverage 100 reads "1:100". */
    fun leverage(leverage: Int): String = "1:$leverage"

    /** Checks a typed quantity against the limits. */
    fun validate(quantity: Double?, limits: Limits): QuantityValidation = when {
        quantity == null || quantity.isNaN() -> QuantityValidation.Empty
        limits.isBelowLower(quantity) -> QuantityValidation.BelowMin(limits.lower.value)
        limits.isAboveUpper(quantity) -> QuantityValidation.AboveMax(limits.upper.value)
        else -> QuantityValidation.Valid
    }

    /** Makes the format of an instrument type. */
    fun interface Factory {
        fun create(type: InstrumentType): MarginFormat
    }

    sealed class QuantityValidation {
        object Valid : QuantityValidation()
        object Empty : QuantityValidation()
        class BelowMin(val min: Double) : QuantityValidation()
        class AboveMax(val max: Double) : QuantityValidation()

        val isValid: Boolean get() = this === Valid
    }

    companion object : Factory {
        private val formats = HashMap<InstrumentType, MarginFormat>()

        override fun create(type: InstrumentType): MarginFormat = get(type)

        @JvmStatic
        operator fun get(type: InstrumentType): MarginFormat =
            synchronized(formats) { formats.getOrPut(type) { MarginFormat(type) } }
    }
}
