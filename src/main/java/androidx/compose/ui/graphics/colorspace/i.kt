package androidx.compose.ui.graphics.colorspace

import com.braintreepayments.api.g2_2
import com.quavenor.core.ButtonText
import validation.InputRule

/** The amount limits as a rule on the amount field's text. */
class i(private val validator: g2_2) : InputRule {
    override fun validate(value: String): ButtonText? = validator.a(value.replace(',', '.').toBigDecimalOrNull())
}
