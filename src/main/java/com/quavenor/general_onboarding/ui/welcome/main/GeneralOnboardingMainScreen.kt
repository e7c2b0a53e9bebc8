/*
 * Renders an onboarding dialog that asks whether the user is experienced or a beginner and passes
 * the choice on to a view model. GeneralOnboardingMainScreen gets the view model from the current
 * ViewModelStoreOwner using the component's factory. It then hands the current state and the click
 * callbacks to the stateless Layout. Layout draws a gradient header, a column of texts with two
 * side-by-side choice cards and a step label, and a close button on top. The system back gesture
 * and the close button both call onCloseClicked, so both ways of closing behave the same.
 * Everything shown comes from GeneralOnboardingMainState.
 */
package com.quavenor.general_onboarding.ui.welcome.main

import androidx.activity.compose.BackHandler
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.quavenor.R
import com.quavenor.core.ButtonText
import com.quavenor.core.StringResolver
import com.quavenor.core.ui.compose.NetworkImage
import com.quavenor.core.ui.compose.TradeRoomDialog
import com.quavenor.core.ui.compose.trClickable
import com.quavenor.general_onboarding.di.GeneralOnboardingComponent

/**
 * End padding for Title and Description, despite the name: it keeps a 138dp band on the right free
 * of those two texts, while Question and the cards still use the full width.
 */
private val bottomPadding = 138.dp

@Composable
fun GeneralOnboardingMainScreen(component: GeneralOnboardingComponent) {
    val factory = component.viewModelFactory()
    // Throws if the composition has no ViewModelStoreOwner, so this screen must be hosted inside
    // an activity, fragment or navigation entry that provides one.
    val owner = requireNotNull(LocalViewModelStoreOwner.current)
    // ViewModelProvider returns the instance already stored for this class in the owner's store.
    // The factory is only used the first time, so recompositions and configuration changes keep
    // the same view model.
    val viewModel = ViewModelProvider(owner.viewModelStore, factory)[GeneralOnboardingMainViewModel::class.java]

    // Handle back click
    BackHandler(onBack = viewModel::onCloseClicked)

    // Reads the state value at composition time and passes it down as a plain object; the child
    // composables never touch the view model directly.
    Layout(
        state = viewModel.state.value,
        onCloseClicked = viewModel::onCloseClicked,
        onExperiencedClicked = viewModel::onExperiencedClicked,
        onBeginnerClicked = viewModel::onBeginnerClicked
    )
}

@Composable
private fun Layout(
    state: GeneralOnboardingMainState,
    onCloseClicked: () -> Unit,
    onExperiencedClicked: () -> Unit,
    onBeginnerClicked: () -> Unit
) {
    // Children are drawn in order, so the column overlays the header and the close button is drawn
    // last, above everything. CloseButton is a BoxScope extension, so this content lambda runs in
    // a BoxScope.
    TradeRoomDialog {
        HeaderBackground(state.background)

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 20.dp)
        ) {
            Title(state.title)
            Spacer(Modifier.height(8.dp))
            Description(state.description)

            Spacer(Modifier.height(32.dp))

            Question(state.question)
            Spacer(Modifier.height(16.dp))
            ExperienceLayout(state, onExperiencedClicked, onBeginnerClicked)

            // Takes all leftover height in the full-height column, which pushes the step label to
            // the bottom of the dialog.
            Spacer(modifier = Modifier.weight(1f))
            StepNumber(step = state.step)
        }

        CloseButton(onCloseClicked)
    }
}

@Composable
private fun HeaderBackground(imageUrl: String?) {
    // Runs left to right behind the whole 120dp header, so it stays visible even when no image URL
    // is given.
    val headerBrush = Brush.horizontalGradient(
        listOf(
            colorResource(R.color.marketing_promocode_fade_100),
            colorResource(R.color.marketing_offer_1)
        )
    )
    val headerFadeBrush = Brush.verticalGradient(
        listOf(
            colorResource(R.color.marketing_promocode_fade_0),
            colorResource(R.color.marketing_promocode_fade_50),
            colorResource(R.color.marketing_promocode_fade_100)
        )
    )
    Box(
        modifier = Modifier
            .background(headerBrush)
            .height(120.dp)
            .fillMaxWidth()
    ) {
        // With a null URL only the gradient and the fade are drawn. Otherwise the image fills the
        // header height and is pinned to the right edge.
        if (imageUrl != null) {
            NetworkImage(
                imageUrl,
                modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.CenterEnd)
            )
        }
        // Fades the bottom of the header into the dialog background
        Canvas(
            modifier = Modifier
                .height(64.dp)
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
        ) {
            // The canvas comes after the image, so this vertical fade covers the lower 64dp of
            // both the image and the gradient.
            drawRect(headerFadeBrush)
        }
    }
}

@Composable
private fun BoxScope.CloseButton(onClick: () -> Unit) {
    // The click modifier comes before padding, so the touch area includes the 20dp by 16dp padding
    // around the 24dp icon.
    Image(
        modifier = Modifier.trClickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .align(Alignment.TopEnd),
        painter = painterResource(R.drawable.ic_close_white_24dp_rounded),
        contentDescription = null
    )
}

@Composable
private fun Title(title: ButtonText) {
    Text(
        modifier = Modifier.padding(end = bottomPadding),
        text = StringResolver.resolve(title),
        color = colorResource(R.color.text_primary_default),
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium
    )
}

@Composable
private fun Description(description: ButtonText) {
    Text(
        modifier = Modifier.padding(end = bottomPadding),
        text = StringResolver.resolve(description),
        color = colorResource(R.color.text_secondary_default),
        fontSize = 12.sp
    )
}

@Composable
private fun Question(question: ButtonText) {
    Text(
        text = StringResolver.resolve(question),
        color = colorResource(R.color.text_primary_default),
        fontSize = 14.sp
    )
}

@Composable
private fun ColumnScope.StepNumber(step: ButtonText) {
    Text(
        modifier = Modifier.align(Alignment.CenterHorizontally),
        text = StringResolver.resolve(step).replace(".", ""),
        color = colorResource(R.color.text_secondary_default),
        fontSize = 10.sp
    )
}

@Composable
private fun ExperienceLayout(
    state: GeneralOnboardingMainState,
    onExperiencedClicked: () -> Unit,
    onBeginnerClicked: () -> Unit
) {
    Row(
        Modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        ExperienceButton(
            titleResId = state.experiencedTitle,
            descriptionResId = state.experiencedDescription,
            iconResId = state.experiencedIcon,
            onClick = onExperiencedClicked
        )
        Spacer(modifier = Modifier.width(16.dp))
        ExperienceButton(
            titleResId = state.beginnerTitle,
            descriptionResId = state.beginnerDescription,
            iconResId = state.beginnerIcon,
            onClick = onBeginnerClicked
        )
    }
}

@Composable
private fun RowScope.ExperienceButton(
    titleResId: ButtonText,
    descriptionResId: ButtonText,
    @DrawableRes iconResId: Int,
    onClick: () -> Unit
) {
    // weight(1f) on both cards splits the row width equally after the 16dp spacer. The click
    // modifier is first, so the whole card, including its padding, responds to taps.
    Column(
        Modifier.clickable(onClick = onClick)
            .weight(1f)
            .fillMaxHeight()
            .background(colorResource(id = R.color.surface_3_default))
            .border(width = 2.dp,
                color = colorResource(id = R.color.border_primary_1_default),
                shape = RoundedCornerShape(8.dp))
            .padding(16.dp)
    ) {
        Image(
            painter = painterResource(id = iconResId),
            contentDescription = null
        )
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = StringResolver.resolve(titleResId),
            color = colorResource(R.color.text_primary_default),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = StringResolver.resolve(descriptionResId),
            color = colorResource(R.color.text_secondary_default),
            fontSize = 12.sp
        )
    }
}
