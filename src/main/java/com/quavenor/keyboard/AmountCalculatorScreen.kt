/*
 * Composable entry point for the amount calculator that passes the view model's handlers to
 * AmountCalculatorContent as callbacks. A disposable effect tells the view model when the screen
 * leaves composition, and the content is composed with no text input service, so its text fields
 * get no system keyboard.
 */
package com.quavenor.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalTextInputService

@Composable
internal fun AmountCalculatorScreen(
    viewModel: AmountCalculatorViewModel
) {
    // Notifies the view model once the screen leaves the composition.
    DisposableEffect(Unit) {
        // The effect is keyed on Unit, so recomposition does not restart it and this block runs
        // once, on removal.
        onDispose {
            viewModel.onScreenDisposed()
        }
    }

    // Prevents the soft input from being shown.
    CompositionLocalProvider(LocalTextInputService provides null) {
        // Every callback is a method reference on the same view model that is also passed in as
        // state, so events and state go through one object.
        AmountCalculatorContent(
            viewModel = viewModel,
            onKeyboardInput = viewModel::onKeyboardInput,
            onCloseClick = viewModel::onCloseClick,
            onApplyClick = viewModel::onApplyClick,
            onClearClick = viewModel::onClearClick,
            onKeyboardVisibilityChanged = viewModel::onKeyboardVisibilityChanged,
            onLastValuesVisibilityChanged = viewModel::onLastValuesVisibilityChanged,
            onTextChanged = viewModel::onTextChanged,
            onBackspaceClick = viewModel::onBackspaceClick,
            onIncreaseClick = viewModel::onIncreaseClick,
            onDecreaseClick = viewModel::onDecreaseClick,
            onResetClick = viewModel::onResetClick,
        )
    }
}
