/*
 * Keeps the amount typed on the TPSL keypad and the error text shown under it. A key press
 * rewrites amountText through the keyboard use case. Observing signState in init revalidates the
 * current amount whenever the sign changes, including once at start. Validation multiplies the
 * number by the sign, checks it against the optional range validator, and turns a failure into a
 * message for the current switcherType.
 */
package com.quavenor.tpsl.isolated.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.common.usecases.IsolatedRangeValidatorException
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import errors.ErrorMessageProvider
import keyboard.KeyboardConfig
import keyboard.KeyboardInput
import keyboardinput.KeyboardInputUseCase
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import validation.RangeValidator
import validation.ValidationResult

class TpslKeyboardViewModel(
    private val getErrorMessage: ErrorMessageProvider,
    private val useCase: KeyboardInputUseCase,
) : ViewModel() {

    /**
     * While this is null, every amount passes validation.
     */
    var rangeValidator: RangeValidator? = null
    /**
     * Passed as the precision for key handling, meaning the number of decimals allowed.
     */
    var inputLength = 0

    val signState: MutableState<Sign> = mutableStateOf(Sign.NONE)

    var switcherType: SwitcherType = SwitcherType.TAKE_PROFIT

    val amountText: MutableState<String> = mutableStateOf("")
    val errorText: MutableState<String> = mutableStateOf("")

    init {
        // Revalidates the current amount whenever the sign changes.
        viewModelScope.launch {
            snapshotFlow { signState.value }
                .distinctUntilChanged()
                .collect {
                    // snapshotFlow also emits the initial sign, so this runs once at start; with
                    // the empty amount it clears errorText.
                    validateAmount(amountText.value)
                }
        }
    }

    private fun validateAmount(amount: String) {
        // Empty or non-numeric text, or a missing validator, ends in Valid below, so no error is
        // shown.
        val clearAmount = amount.takeIf { it.isNotEmpty() }
        val newValidator = clearAmount
            ?.toDoubleOrNull()
            ?.let { number ->
                rangeValidator?.validate(signState.value * number)
            } ?: ValidationResult.Valid

        // Any result other than Valid is wrapped together with the current switcherType so the
        // message can tell take-profit from stop-loss.
        if (newValidator != ValidationResult.Valid) {
            val exception = IsolatedRangeValidatorException(switcherType, newValidator)
            errorText.value = getErrorMessage.getMessage(exception)
        } else {
            errorText.value = ""
        }
    }

    /** Applies a keypad key to the typed amount (at most [inputLength] decimals) and gives the new text. */
    fun onKey(key: KeyboardInput): String {
        amountText.value = useCase.applyKey(amountText.value, key, KeyboardConfig(precision = inputLength))
        return amountText.value
    }
}
