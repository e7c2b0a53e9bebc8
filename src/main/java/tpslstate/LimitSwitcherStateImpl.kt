package tpslstate

import com.quavenor.core.microservices.configuration.response.Currency
import com.quavenor.tpsl.isolated.switcherstate.LimitSwitcherInternalState
import pricerange.PriceRange
import validation.RangeValidator
import validation.ValidationResult

/**
 * The state of one limit switcher: expanded while active, the limit it holds with its currency,
 * and the range check of values typed for it (stepping by [step]).
 */
class LimitSwitcherStateImpl : LimitSwitcherInternalState {

    var step: Double = 0.0

    override var currency: Currency = Currency.EMPTY

    override var validator: RangeValidator = RangeValidator(PriceRange(-Double.MAX_VALUE, Double.MAX_VALUE))

    override var limit: Double = 0.0
        private set

    override val amount: Double get() = limit

    override var isExpanded: Boolean = false
        private set

    override val isCollapsed: Boolean get() = !isExpanded

    override val minValue: Double get() = validator.range.start

    override fun activate() {
        isExpanded = true
    }

    override fun deactivate() {
        isExpanded = false
    }

    override fun valueToPrice(value: Double): ValidationResult = validator.validate(value)

    override fun priceFromValue(value: Double): ValidationResult = validator.validate(value)

    override fun updateLimit(value: Double, currency: Currency) {
        limit = value
        this.currency = currency
    }
}
