/*
 * Composables of a withdrawal method's form: the amount field, the commission line, the main
 * button and the list of payouts still in progress. Each takes its data and callbacks as
 * parameters and keeps no state. Each tags its main node (amount, commission, withdraw,
 * payout_in_progress) so that UI tests can find it.
 */
package com.quavenor.withdrawal.method.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.core.ui.compose.theme.appTypography
import com.quavenor.core.util.MoneyFormatter
import com.quavenor.withdrawal.method.commission.Commission
import palette.Palette

/** The amount input of a withdrawal form, the currency after the number. */
@Composable
fun AmountField(
    hint: String,
    amountText: String,
    currencyCode: String,
    borderColor: Color,
    onAmountChanged: (String) -> Unit,
    isError: Boolean,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // The field shows amountText as given and passes every edit straight to onAmountChanged, so
    // the caller decides what text to keep. borderColor sets only the unfocused border.
    OutlinedTextField(
        value = amountText,
        onValueChange = onAmountChanged,
        label = { Text(hint) },
        trailingIcon = { Text(currencyCode, color = Palette.Standard.textColor) },
        isError = isError,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = TextFieldDefaults.outlinedTextFieldColors(unfocusedBorderColor = borderColor, textColor = Palette.Standard.textColor),
        modifier = modifier.testTag("amount"),
    )
}

/** The commission line under the amount, shown only when there is one. */
@Composable
fun commission(commissionState: State<Commission>, modifier: Modifier = Modifier) {
    // Reading State.value here makes this composable recompose whenever the commission changes.
    val state = commissionState.value.state
    // CommissionUseCase sets show only for a non-zero commission. For example, 1% of 0.40 rounds
    // to 0.00 at two decimals, so the line is left out.
    if (state.show) {
        Column(modifier) {
            Text(state.value, color = Palette.Standard.textColor, style = appTypography().bodyText, modifier = Modifier.testTag("commission"))
            // description is invoked to get its text, and the caption appears only when
            // description is not null.
            state.description?.let { Text(it(), color = Palette.Standard.textColor, style = appTypography().caption) }
        }
    }
}

/** A form's main button. */
@Composable
fun WithdrawalMethodButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    Button(onClick = onClick, enabled = enabled, modifier = modifier.testTag("withdraw")) {
        Text(text, style = appTypography().buttonText)
    }
}

/** The user's payouts not finished yet, each a row that opens them. */
@Composable
fun PayoutsInProgressList(payoutsInProgress: List<PayoutInProgressV2>, itemClicked: () -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        // Each row shows the method name, then the formatted amount with its currency. All rows
        // share one itemClicked, which is not told which payout was tapped.
        payoutsInProgress.forEach { payout ->
            Text(
                payout.methodName + " " + MoneyFormatter.format(payout.amount, payout.currency),
                color = Palette.Standard.textColor,
                style = appTypography().caption,
                modifier = Modifier.fillMaxWidth().clickable(onClick = itemClicked).padding(horizontal = 16.dp, vertical = 8.dp).testTag("payout_in_progress"),
            )
        }
    }
}
