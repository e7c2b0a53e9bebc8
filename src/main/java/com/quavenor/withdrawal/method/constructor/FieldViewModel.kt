package com.quavenor.withdrawal.method.constructor

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusState
import com.quavenor.core.ButtonText
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxFieldV2
import validation.InputLimiter
import validation.InputRule

/** One input of a payout method's form. */
interface FieldViewModel {
    val apiField: PayoutCashboxFieldV2
    val isAmount: Boolean
    val value: String

    /** The field's label. */
    val label: ButtonText

    /** The field's error, [ButtonText.Default] when there is none to show. */
    val buttonText: ButtonText

    val onValueChanged: (String) -> Unit
    val onFocusChanged: (FocusState) -> Unit

    /** All rules pass for the current value. */
    fun isValid(): Boolean

    /** An error is shown under the field. */
    fun isExpanded(): Boolean

    /** Puts this field's value into the payout request under the field's name. */
    fun putValueInto(fields: MutableMap<String, Any?>)
}

/**
 * A field's state: the limiter drops input it does not take; the rules run while typing once the
 * field shows an error or has had the focus, and when it loses the focus after having had it.
 */
class FieldViewModelImpl(
    val inputLimiter: InputLimiter,
    val rules: InputRule,
    val buttonTextMapper: () -> ButtonText,
    override val apiField: PayoutCashboxFieldV2,
    override val isAmount: Boolean,
    defaultAmount: Double?
) : FieldViewModel {

    override var value: String by mutableStateOf(defaultAmount?.let { java.math.BigDecimal.valueOf(it).stripTrailingZeros().toPlainString() } ?: "")
    override var buttonText: ButtonText by mutableStateOf(ButtonText.Default)
    var hasBeenFocused = false

    override val label: ButtonText
        get() = if (apiField.title.isNotBlank()) ButtonText.fromString(apiField.title) else buttonTextMapper()

    override val onValueChanged: (String) -> Unit = { newValue ->
        if (inputLimiter.accepts(newValue)) {
            value = newValue
            if (shouldUpdateButtonText()) buttonText = rules.validate(newValue) ?: ButtonText.Default
        }
    }

    override val onFocusChanged: (FocusState) -> Unit = { focusState ->
        if (focusState.hasFocus) {
            hasBeenFocused = true
        } else if (hasBeenFocused) {
            buttonText = rules.validate(value) ?: ButtonText.Default
        }
    }

    fun shouldUpdateButtonText(): Boolean = hasBeenFocused || buttonText != ButtonText.Default

    override fun isValid(): Boolean = rules.validate(value) == null

    override fun isExpanded(): Boolean = buttonText != ButtonText.Default

    override fun putValueInto(fields: MutableMap<String, Any?>) {
        fields[apiField.name] = if (isAmount) value.replace(',', '.').toBigDecimalOrNull()?.toDouble() else value
    }
}

/** Builds the form's fields; the form view model makes them from its method's fields. */
class FieldViewModelFactory
