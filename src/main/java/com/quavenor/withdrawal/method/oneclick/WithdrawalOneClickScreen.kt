/*
 * Renders the one-click withdrawal screen. WithdrawalOneClickScreen gets a view model from the
 * navigation args, Layout chooses between a loading screen and the form, and Content stacks the
 * form from top to bottom: title bar, header, amount field, error text, commission, FAQ, withdraw
 * button and payouts in progress. Content takes State holders rather than plain values, so each
 * child composable reads .value itself. One error state drives both the amount field's error
 * styling and the caption under it. The withdraw action starts from either the button or the
 * keyboard's Done key.
 */
package com.quavenor.withdrawal.method.oneclick

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.resolve
import com.quavenor.core.resolveLabel
import com.quavenor.core.microservices.withdraw.response.PayoutInProgressV2
import com.quavenor.core.ui.compose.LoadingScreen
import com.quavenor.core.ui.compose.theme.AppTheme
import com.quavenor.withdrawal.method.commission.Commission
import com.quavenor.withdrawal.method.components.AmountField
import com.quavenor.withdrawal.method.components.PayoutsInProgressList
import com.quavenor.withdrawal.method.components.WithdrawalMethodButton
import com.quavenor.withdrawal.method.components.commission
import com.quavenor.withdrawal.presentation.MethodTitleBar
import com.quavenor.withdrawal.presentation.WithdrawalArgs
import com.quavenor.withdrawal.presentation.WithdrawalHeader

import dialog.SimpleDialogContent
import palette.Palette

import tq.OneClickViewModelFactory
import tq.withdrawalComponent


/**
 * Stateless form: every value comes in as a parameter and every user action leaves through a
 * callback, so it holds no state of its own and can be driven by any caller.
 */
@Composable
fun Content(
    title: String,
    headerState: SimpleDialogContent,
    amountState: State<String>,
    amountMask: String,
    error: State<ButtonText>,
    commissionState: State<Commission>,
    descriptionExpanded: State<Boolean>,
    withdrawText: State<ButtonText>,
    payoutsInProgress : List<PayoutInProgressV2>,
    onBackClicked: () -> Unit,
    onWithdrawClicked: () -> Unit,
    descriptionClicked: () -> Unit,
    onAmountChanged: (String) -> Unit,
    payoutsInProgressItemClicked: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = AppTheme.colors.background,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
        ) {
            MethodTitleBar(
                title = title,
                onBackPressed = onBackClicked
            )
            WithdrawalHeader(
                state = headerState,
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 12.dp)
                    .fillMaxWidth()
            )
            // Gets the error state as well as the amount so the field can switch to error styling
            // whenever the error is not ButtonText.Empty.
            AmountFieldImpl(
                amountState,
                amountMask,
                error,
                onAmountChanged,
                onWithdrawClicked,
                Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
            )
            // Emits nothing when the error is Empty, so no space is taken under the field until
            // there is a message.
            AmountError(
                error = error,
                modifier = Modifier.padding(start = 16.dp, top = 4.dp)
            )
            commission(
                commissionState = commissionState,
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                    .fillMaxWidth()
            )
            MethodFaq(
                descriptionExpanded = descriptionExpanded,
                onDescriptionClicked = descriptionClicked,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 35.dp),
            )
            // Uses the same onWithdrawClicked as the amount field's Done action, so both ways of
            // submitting run the same handler.
            WithdrawalButton(withdrawText, onWithdrawClicked, Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth())
            PayoutsInProgressList(
                payoutsInProgress = payoutsInProgress,
                itemClicked = payoutsInProgressItemClicked
            )
        }
    }
}

/**
 * While invoiceVisible is true the whole form is replaced by LoadingScreen. Once it turns false,
 * Content is shown again with whatever state the model holds then.
 */
@Composable
fun Layout(model: WithdrawalOneClickViewModel) {
    if (model.invoiceVisible.value) {
        LoadingScreen()
    } else {
        // Arguments are positional and must keep Content's parameter order: currency fills
        // amountMask, amountResult fills error and formattedAmount fills withdrawText.
        Content(
            model.methodName,
            model.methodHeader,
            model.amountText,
            model.currency,
            model.amountResult,
            model.commission,
            model.isDescriptionExpanded,
            model.formattedAmount,
            model.payoutsInProgress,
            model.onBackClicked,
            model.onWithdrawClicked,
            model.onDescriptionClicked,
            model.onAmountChanged,
            model.onPayoutInProgressClicked
        )
    }
}

@Composable
fun WithdrawalOneClickScreen(args: WithdrawalArgs.OneClick) {
    val balance = args.balance
    val method = args.method
    val payoutsInProgress = args.payoutsInProgress
    val component = withdrawalComponent()
    // The view model is scoped to the current ViewModelStoreOwner
    val owner = requireNotNull(LocalViewModelStoreOwner.current)
    val factory = OneClickViewModelFactory(component, balance, method, payoutsInProgress)
    // ViewModelProvider returns the instance already held in the store for this class, if any. The
    // factory, with its balance, method and payouts, is used only when the model is first created,
    // and later args are ignored for that store.
    val viewModel = ViewModelProvider(owner.viewModelStore, factory)[WithdrawalOneClickViewModel::class.java]
    Layout(model = viewModel)
}

@Composable
fun AmountError(
    error: State<ButtonText>,
    modifier: Modifier
) {
    // Any value other than Empty counts as an error, and its resolved text is shown in the theme's
    // error colour.
    if (error.value != ButtonText.Empty) {
        Text(
            text = error.value.resolve(),
            modifier = modifier,
            color = AppTheme.colors.error,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * Shows the amount with the currency code from amountMask. The numeric keyboard's Done key submits
 * the withdrawal directly rather than only closing the keyboard.
 */
@Composable
fun AmountFieldImpl(
    amountState: State<String>,
    amountMask: String,
    error: State<ButtonText>,
    onAmountChanged: (String) -> Unit,
    onWithdrawClicked: () -> Unit,
    modifier: Modifier
) {
    AmountField(
        hint = stringResource(id = R.string.amount),
        amountText = amountState.value,
        currencyCode = amountMask,
        borderColor = Palette.Base.border,
        onAmountChanged = onAmountChanged,
        isError = error.value != ButtonText.Empty,
        modifier = modifier,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(onDone = {
            onWithdrawClicked()
        })
    )
}

@Composable
fun WithdrawalButton(
    withdrawText: State<ButtonText>,
    onWithdrawClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Kotlin's uppercase() uses invariant locale rules, so the button label's casing does not
    // depend on the device language.
    WithdrawalMethodButton(
        text = withdrawText.value.resolveLabel().uppercase(),
        onClick = onWithdrawClicked,
        modifier = modifier,
    )
}
