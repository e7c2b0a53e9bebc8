/*
 * Renders the interface-tour dialog from a view model and forwards the user's choices back to it.
 * The entry composable gets an InterfaceTourViewModel from a ViewModelProvider tied to the current
 * ViewModelStoreOwner and reads its ToastablePopup state. It then hands that state and click
 * callbacks to a stateless layout inside TradeRoomDialog: a header with a close icon, a centered
 * icon, title, description and two side-by-side buttons. System back, the close icon and the
 * "later" button go to view-model handlers, while "start" tracks an event and posts an onboarding
 * route to the view model's close event.
 */
package com.quavenor.general_onboarding.ui.interface_tour

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.resolve as resolveString
import com.quavenor.core.ui.compose.TradeRoomDialog
import com.quavenor.core.ui.compose.clickableArea
import com.quavenor.general_onboarding.di.GeneralOnboardingComponent
import com.quavenor.general_onboarding.di.GeneralOnboardingComponentImpl
import com.quavenor.general_onboarding.di.InterfaceTourViewModelFactory
import com.quavenor.general_onboarding.ui.welcome.experience.ToastablePopup
import com.quavenor.interface_onboarding.InterfaceOnboardingSource

@Composable
internal fun GeneralOnboardingInterfaceTourScreen(
    component: GeneralOnboardingComponent,
    showTutorialsHintOnSkip: Boolean
) {
    // An unchecked cast that throws ClassCastException for any other GeneralOnboardingComponent;
    // after it, the compiler smart-casts component so viewModelFactory() can be called.
    component as GeneralOnboardingComponentImpl
    val viewModelFactory = component.viewModelFactory()

    // Fails fast when no owner is provided to this composition, instead of building a view model
    // with no store to hold it.
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
        ?: throw IllegalArgumentException("Required value was null.")

    // The provider returns the instance already in the store when there is one, so the factory and
    // showTutorialsHintOnSkip only matter on first creation; recompositions get the same view
    // model back.
    val viewModelProvider = ViewModelProvider(
        viewModelStoreOwner.viewModelStore,
        InterfaceTourViewModelFactory(viewModelFactory, showTutorialsHintOnSkip)
    )

    val viewModel = viewModelProvider[InterfaceTourViewModel::class.java]
    // While this screen is composed, system back is intercepted and treated the same as the close
    // icon.
    BackHandler { viewModel.onCloseClicked() }
    // Reading through the delegate subscribes this composable to the state, so Layout is
    // recomposed whenever the view model replaces it.
    val state by viewModel.state
    // Start is handled inline. It tracks START_EVENT first, then builds the interface-onboarding
    // route with the BEGINNER source and the view model's source as sourceButton, and posts that
    // route to closeEvent.
    Layout(
        state = state,
        onCloseClicked = { viewModel.onCloseClicked() },
        onLaterClicked = { viewModel.onLaterClicked() },
        onStartClicked = {
            viewModel.tracker.track(InterfaceTourViewModel.START_EVENT)
            viewModel.closeEvent.event.postValue(
                viewModel.closeEvent.router.toInterfaceOnboarding(
                    source = InterfaceOnboardingSource.BEGINNER,
                    sourceButton = viewModel.source
                )
            )
        }
    )
}

@Composable
private fun Layout(
    state: ToastablePopup,
    onCloseClicked: () -> Unit,
    onLaterClicked: () -> Unit,
    onStartClicked: () -> Unit
) {
    TradeRoomDialog {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The header shows the same state.title that Title repeats below the icon.
            Header(
                title = state.title,
                onCloseClicked = onCloseClicked
            )
            Spacer(Modifier.height(40.dp))
            IconLayout(iconResId = state.iconResId)
            Spacer(Modifier.height(20.dp))
            Title(title = state.title)
            Spacer(Modifier.height(12.dp))
            Description(description = state.description)
            // The weighted spacer takes whatever height is left in the column, pushing the buttons
            // down so they sit above the final 24dp gap.
            Spacer(Modifier.weight(1f))
            ButtonsLayout(
                laterButton = state.laterButton,
                startButton = state.startButton,
                onLaterClicked = onLaterClicked,
                onStartClicked = onStartClicked
            )
            Spacer(Modifier.height(24.dp))
        }
    }
}

@Composable
private fun Header(
    title: ButtonText,
    onCloseClicked: () -> Unit
) {
    // Fixed 40dp bar; the title is centered vertically within it while the close icon fills its
    // full height.
    Row(
        modifier = Modifier
            .background(colorResource(id = R.color.surface_3_default))
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .align(alignment = Alignment.CenterVertically)
                .padding(start = 20.dp),
            text = title.resolveString(),
            color = colorResource(id = R.color.text_primary_default),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        // Pushes the close icon to the far end of the row, whatever the title length.
        Spacer(modifier = Modifier.weight(1f))
        // clickableArea comes before padding, so the touchable region includes the 20dp on each
        // side and, with fillMaxHeight, the full 40dp bar height.
        Image(
            modifier = Modifier
                .clickableArea(onClick = onCloseClicked)
                .padding(horizontal = 20.dp)
                .fillMaxHeight(),
            painter = painterResource(id = R.drawable.ic_close_white_24dp_rounded),
            contentDescription = null
        )
    }
}

/**
 * The ColumnScope receiver is what makes align available; the icon is drawn at 48dp, centered
 * horizontally.
 */
@Composable
internal fun ColumnScope.IconLayout(@DrawableRes iconResId: Int) {
    Image(
        modifier = Modifier
            .size(size = 48.dp)
            .align(alignment = Alignment.CenterHorizontally),
        painter = painterResource(id = iconResId),
        contentDescription = null
    )
}

@Composable
private fun ColumnScope.Title(title: ButtonText) {
    Text(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .align(alignment = Alignment.CenterHorizontally),
        text = title.resolveString(),
        color = colorResource(id = R.color.text_primary_default),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}

@Composable
private fun ColumnScope.Description(description: ButtonText) {
    // Unlike Title, this sets TextAlign.Center, so each line of a wrapped description is centered
    // and not only the text block.
    Text(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .align(alignment = Alignment.CenterHorizontally),
        text = description.resolveString(),
        color = colorResource(id = R.color.text_primary_default),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
private fun ButtonsLayout(
    laterButton: ButtonText,
    startButton: ButtonText,
    onLaterClicked: () -> Unit,
    onStartClicked: () -> Unit
) {
    // Both buttons carry weight 1f, so they split the leftover width equally. For example, a 360dp
    // row minus 48dp of padding and the 8dp spacer leaves 304dp, giving each button 152dp.
    Row(
        modifier = Modifier
            .padding(horizontal = 24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The first button is "later", on the neutral surface color; the accent color is reserved
        // for start.
        ButtonLayout(
            text = laterButton,
            backgroundColor = colorResource(id = R.color.surface_4_default),
            onClick = onLaterClicked
        )
        Spacer(modifier = Modifier.width(8.dp))
        ButtonLayout(
            text = startButton,
            backgroundColor = colorResource(id = R.color.surface_accent_emphasis_default),
            onClick = onStartClicked
        )
    }
}

@Composable
private fun RowScope.ButtonLayout(
    text: ButtonText,
    backgroundColor: Color,
    onClick: () -> Unit
) {
    Button(
        modifier = Modifier.weight(weight = 1f),
        shape = RoundedCornerShape(8.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor
        ),
        onClick = onClick
    ) {
        // Only the background color varies between callers; the label color, size and weight are
        // the same for both buttons.
        Text(
            text = text.resolveString(),
            color = colorResource(id = R.color.text_primary_default),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
