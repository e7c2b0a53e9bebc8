/*
 * Wraps a WithdrawButton call in a composable lambda, passing the State holders as they are, so no
 * value is read when the lambda is built.
 */
package com.quavenor.withdrawal.method.constructor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.quavenor.core.ButtonText

private fun withdrawButtonLambda(
    buttonEnabled: State<Boolean>,
    buttonText: State<ButtonText>,
    withdrawClicked: () -> Unit,
    sharedModifier: Modifier,
): @Composable () -> Unit = {
    WithdrawButton(
        buttonEnabled = buttonEnabled,
        buttonText = buttonText,
        withdrawClicked = withdrawClicked,
        sharedModifier = sharedModifier,
    )
}
