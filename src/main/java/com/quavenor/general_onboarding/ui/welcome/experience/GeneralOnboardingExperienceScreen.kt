/*
 * Shows one general-onboarding dialog screen for a given trader experience. The entry composable
 * obtains a WelcomeExperienceViewModel from the current ViewModelStoreOwner, reads its state, and
 * passes that state plus three callbacks to Layout. Layout stacks a header, icon, title,
 * description, two buttons and a step label, and the private composables below only render values
 * and forward clicks. Back, close, "later" and "start" are all routed to the view model, so every
 * navigation decision is made there and none in this file.
 */
package com.quavenor.general_onboarding.ui.welcome.experience

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.quavenor.core.ButtonText
import com.quavenor.core.StringResolver
import com.quavenor.core.ui.compose.clickable
import com.quavenor.core.ui.compose.TradeRoomDialog
import com.quavenor.general_onboarding.di.GeneralOnboardingComponent
import com.quavenor.general_onboarding.di.GeneralOnboardingComponentImpl
import com.quavenor.general_onboarding.di.OptionsOnboardingTooltipsDelegate
import com.quavenor.R

import kotlin.text.replace

/**
 * Entry point for this screen. The component must be a GeneralOnboardingComponentImpl, because its
 * factory is reached through the cast below, and a LocalViewModelStoreOwner must be present in
 * composition.
 */
@Composable
internal fun GeneralOnboardingExperienceScreen(
    traderExperience: TraderExperience,
    component: GeneralOnboardingComponent
) {
    // The cast throws ClassCastException for any other GeneralOnboardingComponent implementation,
    // so callers must pass the Impl.
    val viewModelFactory = (component as GeneralOnboardingComponentImpl).viewModelFactory()

    // requireNotNull fails fast when the composition provides no store owner, instead of building
    // a provider on null.
    val viewModelStoreOwner = requireNotNull(LocalViewModelStoreOwner.current)
    // ViewModelProvider returns the instance already held in this store if one exists. The
    // OptionsOnboardingTooltipsDelegate factory, and with it traderExperience, only matters the
    // first time the view model is created for this owner.
    val viewModel = ViewModelProvider(
        viewModelStoreOwner.viewModelStore,
        OptionsOnboardingTooltipsDelegate(
            generalOnboardingFactory = viewModelFactory,
            experience = traderExperience
        )
    )[WelcomeExperienceViewModel::class.java]

    // Intercepts the system back gesture while this screen is composed and sends it to the same
    // handler as the header arrow.
    BackHandler {
        viewModel.onBackClicked()
    }

    // state.value is read here and handed down as a plain value, so the child composables never
    // touch the view model directly.
    Layout(
        state = viewModel.state.value,
        onBackClicked = viewModel::onBackClicked,
        onCloseClicked = {
            viewModel.onCloseClicked()
        },
        onStartClicked = {
            viewModel.onStartClicked()
        },
    )
}

@Composable
private fun Layout(
    state: ToastablePopup,
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    onStartClicked: () -> Unit,
) {
    // The dialog content is a single Column whose order sets the visual order top to bottom, with
    // fixed dp gaps between the pieces.
    TradeRoomDialog {
        Column {
            // The header and the Title below both render state.title, so the same text appears
            // twice.
            Header(
                title = state.title,
                onBackClicked = onBackClicked,
                onCloseClicked = onCloseClicked,
            )
            Spacer(modifier = Modifier.height(40.dp))
            IconLayout(iconResId = state.iconResId)
            Spacer(modifier = Modifier.height(20.dp))
            Title(title = state.title)
            Spacer(modifier = Modifier.height(12.dp))
            Description(description = state.description)
            // The weighted spacer takes whatever height the fixed pieces leave over, which pushes
            // the buttons and step label to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            // The "later" button is wired to onCloseClicked, so it behaves exactly like the close
            // icon in the header.
            ButtonsLayout(
                laterButton = state.laterButton,
                startButton = state.startButton,
                onCloseClicked = onCloseClicked,
                onStartClicked = onStartClicked,
            )
            Spacer(modifier = Modifier.height(16.dp))
            StepNumber(step = state.step)
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}

@Composable
private fun Header(
    title: ButtonText,
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .background(color = colorResource(id = R.color.surface_3_default))
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // clickable comes before padding, so the touch area includes the 20dp start and 6dp end
        // padding, not just the icon. fillMaxHeight makes the icon span the full 40dp row.
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_back_white_24dp_rounded),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onBackClicked)
                .padding(start = 20.dp, end = 6.dp)
                .fillMaxHeight(),
        )
        Text(
            text = StringResolver.resolve(title),
            modifier = Modifier.align(alignment = Alignment.CenterVertically),
            color = colorResource(id = R.color.text_primary_default),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        // The weighted spacer pushes the close icon to the far end of the row, whatever the
        // title's width.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.ic_close_white_24dp_rounded),
            contentDescription = null,
            modifier = Modifier
                .clickable(onClick = onCloseClicked)
                .padding(horizontal = 20.dp)
                .fillMaxHeight(),
        )
    }
}

/**
 * Unlike the other pieces this one is internal, so other screens in the module can reuse the
 * centred 48dp icon.
 */
@Composable
internal fun ColumnScope.IconLayout(
    @DrawableRes iconResId: Int,
) {
    Image(
        painter = painterResource(id = iconResId),
        contentDescription = null,
        modifier = Modifier
            .size(48.dp)
            .align(alignment = Alignment.CenterHorizontally),
    )
}

@Composable
private fun ColumnScope.Title(
    title: ButtonText
) {
    Text(
        text = StringResolver.resolve(title),
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .align(alignment = Alignment.CenterHorizontally),
        color = colorResource(id = R.color.text_primary_default),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
    )
}

@Composable
private fun ColumnScope.Description(
    description: ButtonText
) {
    Text(
        text = StringResolver.resolve(description),
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .align(alignment = Alignment.CenterHorizontally),
        color = colorResource(id = R.color.text_primary_default),
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun ButtonsLayout(
    laterButton: ButtonText,
    startButton: ButtonText,
    onCloseClicked: () -> Unit,
    onStartClicked: () -> Unit,
) {
    // IntrinsicSize.Max combined with each button's fillMaxHeight gives both buttons the height of
    // the taller one. For example, if one label wraps to two lines, the other button grows to
    // match.
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        ButtonLayout(
            text = laterButton,
            backgroundColor = colorResource(id = R.color.surface_4_default),
            onClick = onCloseClicked,
        )
        Spacer(modifier = Modifier.width(8.dp))
        ButtonLayout(
            text = startButton,
            backgroundColor = colorResource(id = R.color.surface_accent_emphasis_default),
            onClick = onStartClicked,
        )
    }
}

@Composable
private fun RowScope.ButtonLayout(
    text: ButtonText,
    backgroundColor: Color,
    onClick: () -> Unit,
) {
    // weight(1f) on both buttons splits the width equally after the 8dp spacer. For example, 300dp
    // of inner width gives each button 146dp.
    Button(
        onClick = onClick,
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight(),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor),
    ) {
        Text(
            text = StringResolver.resolve(text),
            color = colorResource(id = R.color.text_primary_default),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun ColumnScope.StepNumber(
    step: ButtonText
) {
    // kotlin.text.replace swaps every literal "." for nothing, not just the last one. For example,
    // "Step 2." becomes "Step 2" and "1.2" becomes "12".
    Text(
        text = StringResolver.resolve(step).replace(".",""),
        modifier = Modifier
            .align(alignment = Alignment.CenterHorizontally),
        color = colorResource(id = R.color.text_secondary_default),
        fontSize = 10.sp,
    )
}
