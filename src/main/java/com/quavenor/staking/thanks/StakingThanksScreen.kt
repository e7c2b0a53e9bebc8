/*
 * Renders a staking thanks screen in Jetpack Compose: a toolbar, a success icon, a title, a
 * description, a checkbox row and a finish button, all stacked in one column. ThanksScreen gets a
 * ThanksViewModel from the current ViewModelStoreOwner, built by a factory from the component's
 * thanks dependencies and the isRealAccount flag. It then passes the view model's checkbox state
 * and its handlers down to ThanksContent. The child composables only read that state and report
 * clicks, so every change of state happens in the view model.
 */
package com.quavenor.staking.thanks

import androidx.compose.foundation.*
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.*
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import buttonstyles.buttonStyles
import com.quavenor.R
import com.quavenor.core.ui.compose.button.IqButtonState
import com.quavenor.core.ui.compose.clickableArea
import com.quavenor.core.ui.compose.clickableButton
import com.quavenor.staking.common.di.StakingComponent
import thanks.ThanksViewModel
import toolbar.StakingToolbar
import com.quavenor.core.ui.compose.theme.appTypography
import viewmodel.ThanksViewModelFactory
import java.util.Locale

/**
 * Picks the on or off image from checked.value. The whole row, label included, is the tap target,
 * and a tap only calls onCheckboxClick, leaving the toggle to the caller.
 */
@Composable
private fun CheckboxRow(
    checked: MutableState<Boolean>,
    onCheckboxClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickableArea(
                onClick = onCheckboxClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = if (checked.value)
                painterResource(id = R.drawable.ic_checkbox_on_32)
            else
                painterResource(id = R.drawable.ic_checkbox_off_32),
            contentDescription = null,
            modifier = Modifier.size(36.dp)
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.stake_dont_show_2610),
            color = colorResource(id = R.color.base_body_text),
            fontSize = 12.sp
        )
    }
}

@Composable
private fun ThanksDescription() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        text = stringResource(R.string.stake_thanks_description_2610),
        color = colorResource(id = R.color.base_body_text),
        fontSize = 16.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Builds a full-width button by hand from the main button style, with a label and a spinner
 * layered in one centred Box.
 */
@Composable
private fun FinishButton(onFinishClick: () -> Unit) {
    val modifier = Modifier
        .padding(16.dp)
        .fillMaxWidth()
    val style = buttonStyles().main()
    // buttonState is the constant DEFAULT, so enabled and clickEnabled both come out true, the
    // label stays at alpha 1 and the spinner at alpha 0.
    val buttonState = IqButtonState.DEFAULT
    // remember keeps a single interaction source across recompositions, so press and ripple state
    // carry over from one frame to the next.
    val interactionSource = remember { MutableInteractionSource() }
    val enabled = buttonState != IqButtonState.DISABLED
    val clickEnabled = enabled && buttonState != IqButtonState.LOADING
    val contentColor = style.colors.contentColor(enabled)
    // Children inherit the button typography and the enabled content colour from these composition
    // locals. The label Text below sets its own colour, so only the spinner uses contentColor.
    CompositionLocalProvider(
        LocalTextStyle provides LocalTextStyle.current.merge(appTypography().buttonText),
        LocalContentColor provides contentColor.value
    ) {
        Box(
            modifier = modifier
                .minimumInteractiveComponentSize()
                .clickableButton(
                    enabled = clickEnabled,
                    rippleEnabled = true,
                    interactionSource = interactionSource,
                    onClick = onFinishClick
                )
                .background(style.colors.backgroundColor(enabled).value, style.shape)
                .semantics { role = Role.Button }
                .padding(style.contentPadding),
            contentAlignment = Alignment.Center
        ) {
            // While loading the label stays in place but invisible, and the spinner is shown over it
            Row(
                modifier = Modifier.alpha(if (buttonState == IqButtonState.LOADING) 0f else 1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Locale.ROOT makes the upper-casing give the same result whatever the device
                // locale is.
                Text(
                    text = stringResource(R.string.staking_finish).uppercase(Locale.ROOT),
                    color = colorResource(id = R.color.staking_finish_text),
                    fontWeight = FontWeight.Bold
                )
            }
            // The spinner is always composed and only hidden through alpha, so the Box keeps the
            // same size whichever state the button is in.
            CircularProgressIndicator(
                modifier = Modifier
                    .size(24.dp)
                    .alpha(if (buttonState == IqButtonState.LOADING) 1f else 0f),
                color = contentColor.value
            )
        }
    }
}

@Composable
private fun ThanksContent(
    checked: MutableState<Boolean>,
    onCheckboxClick: () -> Unit,
    onBackClick: () -> Unit,
    onFinishClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.base_background)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        StakingToolbar(
            onBackClick = onBackClick,
            titleResId = R.string.common_thanks
        )
        Spacer(modifier = Modifier.height(76.dp))
        SuccessIcon()
        Spacer(modifier = Modifier.height(32.dp))
        ThanksTitle()
        Spacer(modifier = Modifier.height(16.dp))
        ThanksDescription()
        // This weighted spacer takes all the height left over, which pins the checkbox and the
        // button to the bottom. When space is short it shrinks to zero.
        Spacer(modifier = Modifier.weight(1f))
        CheckboxRow(
            checked = checked,
            onCheckboxClick = onCheckboxClick
        )
        FinishButton(onFinishClick)
    }
}

/**
 * Public entry point that wires the view model into the stateless content.
 */
@Composable
fun ThanksScreen(component: StakingComponent, isRealAccount: Boolean) {
    val dependencies = component.thanksDependencies()
    // Throws if the screen is composed with no ViewModelStoreOwner in scope.
    val owner = requireNotNull(LocalViewModelStoreOwner.current)
    // ViewModelProvider returns the ThanksViewModel already held in the owner's store, if there is
    // one. So the factory, and the isRealAccount value it carries, only take effect when that
    // owner first creates the view model.
    val viewModel: ThanksViewModel = ViewModelProvider(
        owner.viewModelStore,
        ThanksViewModelFactory(dependencies, isRealAccount)
    )[ThanksViewModel::class.java]

    // The MutableState object itself is passed, not its value, so CheckboxRow reads it during
    // composition and recomposes whenever the view model changes it.
    ThanksContent(
        viewModel.checkBoxState,
        viewModel::toggleCheckBox,
        viewModel::onBackClicked,
        viewModel::onFinishClicked
    )
}

@Composable
private fun ThanksTitle() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        text = stringResource(R.string.order_success_2610),
        color = colorResource(id = R.color.base_title),
        fontSize = 28.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun SuccessIcon() {
    // contentDescription is null, so accessibility services get no description of this icon.
    Icon(
        painter = painterResource(id = R.drawable.ic_invitation_check),
        contentDescription = null,
        modifier = Modifier.size(72.dp),
        tint = colorResource(id = R.color.brand_apple)
    )
}
