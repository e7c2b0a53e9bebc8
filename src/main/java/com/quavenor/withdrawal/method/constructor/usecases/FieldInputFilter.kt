/*
 * A filter answers true or false for a field's text, and the companion returns filters for maximum
 * length, amount decimal precision and regex matching, plus one that bundles any number of filters
 * through CompositeFilter.
 */
package com.quavenor.withdrawal.method.constructor.usecases

import filters.CompositeFilter
import inputrules.AmountPrecisionFilter
import inputrules.MaxLengthFilter
import inputrules.RegexpFilter

interface FieldInputFilter {

    fun matches(value: String): Boolean

    companion object {

        fun maxLength(maxLength: Int): FieldInputFilter = MaxLengthFilter(maxLength)

        fun amountPrecision(precision: Int): FieldInputFilter = AmountPrecisionFilter(precision)

        fun all(vararg filters: FieldInputFilter): FieldInputFilter = CompositeFilter(filters)

        fun regexp(regex: Regex): FieldInputFilter = RegexpFilter(regex)
    }
}
