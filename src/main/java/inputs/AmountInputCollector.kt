package inputs

import com.quavenor.withdrawal.method.constructor.usecases.InputCollector
import fields.InputFields

/** Puts the entered amount under the amount field's position, when there is one. */
class AmountInputCollector : InputCollector {
    override fun collect(fields: InputFields, values: HashMap<Int, Any>) {
        val amount = fields.amount ?: return
        values[fields.amountIndex] = amount
    }
}
