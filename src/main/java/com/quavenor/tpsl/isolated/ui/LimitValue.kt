/*
 * Draws a limit editor: a title above a minus/value/plus stepper and a tappable amount, with a
 * delete button laid beneath that row. limitValue measures the title, delete button and content in
 * a SubcomposeLayout, records the delete button's width, and animates an offset that slides the
 * stepper and amount right to uncover the delete button whenever isPercent is false. The stepper
 * value and the amount both read focus, editability and value selection from the shared
 * LimitValueState, so when the state is focused and editable exactly one of them is tinted accent.
 * limitNotSet is a separate clickable placeholder made of a title and a plus icon.
 */
package com.quavenor.tpsl.isolated.ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.core.ui.compose.AutoSizeText
import com.quavenor.core.ui.compose.theme.IqTheme
import keypad.rememberKeypadInput
import limits.LimitValueState

@Composable
private fun amount(
    onClick: () -> Unit,
    state: LimitValueState,
    iconColor: Color,
    offset: State<Dp>
) {
    Box(
        modifier = Modifier
            .width(60.dp)
            .padding(start = 4.dp, end = 4.dp)
            .height(40.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Focus and editability come from flows, so both read false until their first emission and
        // the amount keeps iconColor until then.
        val active by state.isFocused().collectAsState(false)
        val editable by state.isEditable().collectAsState(false)
        val valueSelected by state.isValueSelected()
        val amount by state.amount()
        AutoSizeText(
            text = amount,
            autoSize = TextAutoSize.StepBased(8.sp, 14.sp),
            modifier = Modifier
                .graphicsLayer {
                    // The shift is applied in the draw layer, so the row slides without being
                    // measured again and the 60dp tap area moves with the text.
                    translationX = offset.value.toPx()
                },
            color = when {
                // This accent test is the inverse of the stepper value's, which needs
                // valueSelected true, so the accent marks whichever of the two fields the keypad
                // is editing.
                active && editable && valueSelected.not() -> IqTheme.colors.palette.accent
                else -> iconColor
            },
            maxLines = 1
        )
    }
}

@Composable
private fun deleteButton(state: LimitValueState) {
    // Always enabled and drawn with the icon's own colors, on a negative background with all four
    // corners rounded.
    iconButton(R.drawable.ic_delete, IqTheme.colors.palette.negative, RoundedCornerShape(6.dp), true, true) {
        state.delete()
    }
}

@Composable
private fun iconButton(
    @DrawableRes iconRes: Int,
    background: Color,
    shape: Shape,
    enabled: Boolean,
    originalColors: Boolean,
    onClick: () -> Unit
) {
    IconButton(
        modifier = Modifier
            .background(background, shape)
            .size(40.dp),
        onClick = onClick,
        enabled = enabled
    ) {
        Icon(
            painterResource(iconRes),
            contentDescription = null,
            tint = when {
                // originalColors wins over enabled, so a disabled button with original colors
                // keeps the drawable's own colors instead of being dimmed.
                originalColors -> Color.Unspecified
                // An enabled button uses the inherited content color at full strength, and a
                // disabled one uses the same color at half alpha.
                enabled -> LocalContentColor.current
                else -> LocalContentColor.current.copy(alpha = 0.5f)
            }
        )
    }
}

@Composable
private fun incDecView(state: LimitValueState, onClick: () -> Unit, offset: State<Dp>) {
    // The keypad input is keyed by the state's operation tag, so each distinct tag gets its own
    // focus target.
    val keypadInput = rememberKeypadInput(state.keypadParams().opTag)

    // Mirrors the keypad focus into the state
    LaunchedEffect(keypadInput.isFocused()) {
        // The effect restarts each time the keypad focus flips, so the state sees every gain and
        // loss of focus; without it, isFocused would never follow the keypad.
        state.onFocusChanged(keypadInput.isFocused())
    }

    incDecValue(
        state,
        {
            // Focus is requested before the caller's handler runs, so that handler already sees
            // the keypad input as focused.
            keypadInput.requestFocus()
            onClick()
        },
        Modifier
            .graphicsLayer {
                translationX = offset.value.toPx()
            }
    )
}

@Composable
private fun incDecValue(state: LimitValueState, onClick: () -> Unit, modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The minus and plus buttons round only their outer corners and sit 1dp from the value
        // box, so the three read as one segmented control.
        iconButton(
            R.drawable.ic_minus_white_24dp,
            IqTheme.colors.palette.surface,
            RoundedCornerShape(6.dp, 0.dp, 0.dp, 6.dp),
            state.canDecrement().value,
            false
        ) {
            state.decrement()
        }

        val focused by state.isFocused().collectAsState(false)
        val valueSelected by state.isValueSelected()
        val editable by state.isEditable().collectAsState(false)

        // The value box switches to the selected surface color while the state is focused, whether
        // or not it is editable.
        Box(
            modifier = Modifier
                .height(40.dp)
                .background(
                    if (focused) IqTheme.colors.palette.surfaceSelected else IqTheme.colors.palette.surface
                )
                .width(64.dp)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            AutoSizeText(
                text = state.value().value,
                autoSize = TextAutoSize.StepBased(8.sp, 14.sp),
                modifier = Modifier,
                color = when {
                    focused && editable && valueSelected -> IqTheme.colors.palette.accent
                    else -> IqTheme.colors.palette.textPrimary
                },
                maxLines = 1
            )
        }

        iconButton(
            R.drawable.ic_plus_white_24dp,
            IqTheme.colors.palette.surface,
            RoundedCornerShape(0.dp, 6.dp, 6.dp, 0.dp),
            state.canIncrement().value,
            false
        ) {
            state.increment()
        }
    }
}

@Composable
internal fun limitNotSet(title: String, onEdit: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .background(IqTheme.colors.palette.surface, RoundedCornerShape(8.dp))
            .clickable { onEdit() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            modifier = Modifier
                .padding(end = 8.dp),
            text = title,
            fontSize = 16.sp,
            color = IqTheme.colors.palette.textPrimary
        )
        Icon(
            modifier = Modifier
                .size(28.dp)
                .border(1.dp, IqTheme.colors.palette.border, CircleShape),
            painter = painterResource(R.drawable.ic_plus_white_24dp),
            contentDescription = null,
            tint = IqTheme.colors.palette.iconPrimary
        )
    }
}

@Composable
internal fun limitValue(
    title: String,
    isPercent: State<Boolean>,
    iconColor: Color,
    state: LimitValueState,
    onInput: () -> Unit,
    onSwitch: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The delete button's width, written during measurement and read by the offset animation; it
    // starts at zero until the first measure pass.
    var deleteBtnWidth by remember {
        mutableStateOf(0.dp)
    }
    // If the delete button measures 40dp and isPercent is false, the offset animates to 40dp and
    // the content slides 40dp right, uncovering the delete button at x 0 to 40; when isPercent
    // turns true the offset animates back to 0 and the content covers it again.
    val offset = animateDpAsState(
        if (isPercent.value) 0.dp else deleteBtnWidth
    )
    SubcomposeLayout(
        modifier = modifier
    ) { constraints ->
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val deletePlaceables = subcompose("delete") {
            deleteButton(state)
        }.map { it.measure(looseConstraints) }
        // Writing this state during measurement feeds the animation target; an empty slot yields
        // 0dp, so there is then no offset.
        deleteBtnWidth = (deletePlaceables.maxOfOrNull { it.width } ?: 0).toDp()

        val titlePlaceables = subcompose("title") {
            Text(
                text = title,
                color = IqTheme.colors.palette.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }.map { it.measure(looseConstraints) }

        val contentPlaceables = subcompose("content") {
            Row(verticalAlignment = Alignment.CenterVertically) {
                incDecView(state, onInput, offset)
                amount(onSwitch, state, iconColor, offset)
            }
        }.map { it.measure(looseConstraints) }

        val titleHeight = titlePlaceables.maxOfOrNull { it.height } ?: 0
        // The delete button shares the content's row, so the row is as tall as the taller of the
        // two.
        val contentHeight = maxOf(
            contentPlaceables.maxOfOrNull { it.height } ?: 0,
            deletePlaceables.maxOfOrNull { it.height } ?: 0
        )
        // The delete button's width and the offset are left out of the width; only the content and
        // the title count.
        val contentWidth = maxOf(
            contentPlaceables.maxOfOrNull { it.width } ?: 0,
            titlePlaceables.maxOfOrNull { it.width } ?: 0
        )
        val width = contentWidth.coerceIn(constraints.minWidth, constraints.maxWidth)
        // With a 20px title and a 40px content row, the layout is 60px tall before being clamped
        // to the parent's constraints.
        val height = (titleHeight + contentHeight).coerceIn(constraints.minHeight, constraints.maxHeight)

        layout(width, height) {
            titlePlaceables.forEach { it.placeRelative(0, 0) }
            // The delete button is placed before the content at the same origin, so the content
            // draws over it and hides it until the offset moves the content aside.
            deletePlaceables.forEach { it.placeRelative(0, titleHeight) }
            contentPlaceables.forEach { it.placeRelative(0, titleHeight) }
        }
    }
}
