/*
 * Describes the state of a limit switcher and supplies two factories for it. direct() builds a
 * LimitSwitcherStateImpl with an empty currency, a step of 0.1 and a validator spanning every
 * finite double. invert() wraps a fresh direct() state in a view that swaps activate/deactivate
 * and the collapsed/expanded answers, while amounts, limits, currency, validator and price
 * conversions pass straight through. Each factory call builds its own underlying state, so
 * returned instances share nothing.
 */
package com.quavenor.tpsl.isolated.switcherstate

import com.quavenor.core.microservices.configuration.response.Currency
import pricerange.PriceRange
import tpslstate.LimitSwitcherStateImpl
import validation.RangeValidator
import validation.ValidationResult

interface LimitSwitcherInternalState {

    val amount: Double
    val limit: Double

    val isCollapsed: Boolean
    val isExpanded: Boolean
    val minValue: Double

    val currency: Currency

    /**
     * Mutable so callers can narrow the accepted range after creation; the inverted view forwards
     * both reads and writes to its wrapped state.
     */
    var validator: RangeValidator

    fun activate()
    fun deactivate()

    fun valueToPrice(value: Double): ValidationResult
    fun priceFromValue(value: Double): ValidationResult
    fun updateLimit(value: Double, currency: Currency)

    companion object {
        fun direct(): LimitSwitcherInternalState {
            return LimitSwitcherStateImpl().also {
                it.currency = Currency.EMPTY
                // step is set on the concrete LimitSwitcherStateImpl before it is returned as the
                // interface, which does not expose step.
                it.step = 0.1
                // The lower bound is -Double.MAX_VALUE rather than Double.MIN_VALUE, because
                // MIN_VALUE is the smallest positive double and would reject every negative value.
                it.validator = RangeValidator(PriceRange(-Double.MAX_VALUE, Double.MAX_VALUE))
            }
        }

        fun invert(): LimitSwitcherInternalState {
            return InvertedSwitcherState(direct())
        }

        // Delegates to [state] with activation and collapsed/expanded flags swapped.
        private class InvertedSwitcherState(private val state: LimitSwitcherInternalState) :
            LimitSwitcherInternalState {
            override val amount: Double
                get() = state.amount
            /**
             * When the wrapped state is expanded, this view reports collapsed, and the reverse.
             */
            override val isCollapsed: Boolean
                get() = state.isExpanded
            override val isExpanded: Boolean
                get() = state.isCollapsed
            override val limit: Double
                get() = state.limit
            override val minValue: Double
                get() = state.minValue
            override val currency: Currency
                get() = state.currency

            /**
             * Setting the validator here replaces the wrapped state's validator, so both views
             * always see the same range.
             */
            override var validator: RangeValidator
                get() = state.validator
                set(value) {
                    state.validator = value
                }

            /**
             * Calling activate on the inverted view deactivates the wrapped state.
             */
            override fun activate() = state.deactivate()
            override fun deactivate() = state.activate()

            /**
             * Price conversions are not inverted; only activation and the collapsed/expanded flags
             * are.
             */
            override fun priceFromValue(value: Double): ValidationResult {
                return state.priceFromValue(value)
            }

            override fun updateLimit(value: Double, currency: Currency) {
                state.updateLimit(value, currency)
            }
            override fun valueToPrice(value: Double): ValidationResult {
                return state.valueToPrice(value)
            }
        }
    }
}
