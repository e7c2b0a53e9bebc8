/*
 * Draws a one-time code as a row of equal boxes on top of a single numeric text field, using what
 * an OTPCodeState supplies. Typed text is cleaned and passed to the state. The boxes are drawn
 * from state.boxes rather than from the text, so the state keeps the two in step. Each box is
 * coloured by its status, and the cursor border appears only in the default status.
 */
package com.quavenor.widget.otp

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R
import com.quavenor.core.ui.compose.theme.IqTheme

/**
 * The code as a row of boxes over one number field: typing fills the boxes from the left, only
 * digits are kept and no more than there are boxes.
 */
@Composable
fun OTPCode(modifier: Modifier = Modifier, state: OTPCodeState) {
    // The decoration lambda never places the inner text field, so only the boxes are drawn.
    BasicTextField(
        value = state.code,
        onValueChange = { text -> state.onOtpChanged(text.filter(Char::isDigit).take(state.boxes.size)) },
        enabled = state.isEnabled,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        modifier = modifier,
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(2.dp)) {
                state.boxes.forEach { box -> OTPBoxCell(box, Modifier.weight(1f)) }
            }
        },
    )
}

@Composable
private fun OTPBoxCell(box: OTPBox, modifier: Modifier) {
    val palette = IqTheme.colors.palette
    // Error and success colours override the border flag; in the default status the outline is
    // transparent unless border is set.
    val outline = when (box.status) {
        OTPBoxStatus.DEFAULT -> if (box.border) palette.accent else Color.Transparent
        OTPBoxStatus.ERROR -> palette.negative
        OTPBoxStatus.SUCCESS -> colorResource(R.color.green)
    }
    // The clip, the background and the border all use the box's own shape.
    Box(
        modifier = modifier
            .height(48.dp)
            .clip(box.clipShape)
            .background(palette.surfaceSelected)
            .border(1.dp, outline, box.clipShape),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = box.value, color = palette.textPrimary, fontSize = 20.sp)
    }
}
