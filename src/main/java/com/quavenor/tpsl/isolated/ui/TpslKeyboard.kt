/*
 * Draws the keypad of one TP/SL side and keeps its typed text and sign in a TpslKeyboardViewModel
 * taken from the nearest ViewModelStoreOwner. The effect below loads that view model from the
 * switcher model's keyboard args, and loads it again when the side changes. After that, each key
 * press or sign tap updates the view model and goes on to the given TpslInputState as text plus
 * sign.
 */
package com.quavenor.tpsl.isolated.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.core.data.model.Sign
import com.quavenor.tpsl.isolated.vm.TpslInputState
import com.quavenor.tpsl.isolated.vm.TpslKeyboardViewModel
import com.quavenor.widgets_compose.keypad.data.KeypadItem
import com.quavenor.widgets_compose.keypad.data.KeypadNumber
import keyboard.KeyboardInput
import pricerange.PriceRange
import switcher.SwitcherModel
import validation.RangeValidator

/**
 * Four rows of three keys laid out like a phone pad, with dot, zero and backspace on the bottom
 * row.
 */
private val keyRows: List<List<KeyboardInput>> = listOf(
    listOf(KeypadNumber.ONE, KeypadNumber.TWO, KeypadNumber.THREE),
    listOf(KeypadNumber.FOUR, KeypadNumber.FIVE, KeypadNumber.SIX),
    listOf(KeypadNumber.SEVEN, KeypadNumber.EIGHT, KeypadNumber.NINE),
    listOf(KeypadItem.DOT, KeypadNumber.ZERO, KeypadItem.BACKSPACE),
)

/**
 * Any other KeyboardInput gets an empty label, so its key shows blank.
 */
private fun KeyboardInput.label(): String = when (this) {
    is KeypadNumber -> digit.toString()
    KeypadItem.DOT -> "."
    KeypadItem.BACKSPACE -> "⌫"
    else -> ""
}

/**
 * The keypad of one TP/SL side: the typed amount with its sign (tap to switch it), the range
 * error, and the keys. Each change of the amount or sign goes to [inputState].
 */
@Composable
internal fun TpslKeyboard(
    model: SwitcherModel,
    inputState: TpslInputState,
    onSign: (Sign) -> Unit,
) {
    val context = LocalContext.current
    // Throws IllegalArgumentException with this message when the keypad is composed outside any
    // ViewModelStoreOwner.
    val owner = requireNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner for the TP/SL keypad" }
    // Remembered per owner, and ViewModelProvider returns the same view model for the same store
    // and class, so typed text outlives recomposition.
    val viewModel = remember(owner) {
        ViewModelProvider(owner.viewModelStore, TpslKeyboardComponent.create(context).viewModelFactory)[TpslKeyboardViewModel::class.java]
    }
    val args = model.keyboardArgs()
    // Keyed on the side only, so switching between TP and SL reloads the state and other changes
    // to the args do not. A missing validator becomes one that spans every finite double, and a
    // NONE sign starts as PLUS.
    LaunchedEffect(args.switcherType) {
        updateTpslKeyboardState(
            viewModel,
            args.minorUnits,
            args.switcherType,
            args.validator ?: RangeValidator(PriceRange(-Double.MAX_VALUE, Double.MAX_VALUE)),
            if (args.sign == Sign.NONE) Sign.PLUS else args.sign
        )
        // Fills in the current value only when nothing has been typed, so text already entered is
        // kept when the effect runs again.
        if (viewModel.amountText.value.isEmpty()) viewModel.amountText.value = args.currentValue
    }
    val sign = viewModel.signState.value
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF2A2E3B), RoundedCornerShape(8.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = sign.strValue.ifEmpty { "±" },
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier
                    .clickable {
                        // If inverting gives NONE, the sign falls back to PLUS, so a tap never
                        // leaves the sign at NONE.
                        val next = sign.invert().takeIf { it != Sign.NONE } ?: Sign.PLUS
                        viewModel.signState.value = next
                        onSign(next)
                        // The unchanged amount is sent again with the new sign, so the input state
                        // sees the sign change right away.
                        inputState.onInput(viewModel.amountText.value, next)
                    }
                    .padding(horizontal = 8.dp)
            )
            Text(text = viewModel.amountText.value + "%", color = Color.White, fontSize = 18.sp)
        }
        val error = viewModel.errorText.value
        // The error line takes up space only while there is an error text.
        if (error.isNotEmpty()) {
            Text(text = error, color = Color(0xFFE0464B), fontSize = 12.sp)
        }
        keyRows.forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // onKey returns the new text, which goes out with the sign the view model holds at
                // the moment of the tap.
                row.forEach { key ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(40.dp)
                            .background(Color(0xFF353A4A), RoundedCornerShape(6.dp))
                            .clickable { inputState.onInput(viewModel.onKey(key), viewModel.signState.value) },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = key.label(), color = Color.White, fontSize = 16.sp)
                    }
                }
            }
        }
    }
}
