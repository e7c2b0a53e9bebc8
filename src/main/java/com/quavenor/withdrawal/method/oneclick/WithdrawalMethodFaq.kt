/*
 * Shows the withdrawal method's FAQ entry: a tappable question whose answer animates in and out
 * beneath it. The caller owns the expanded flag, passes it in as State and flips it in
 * onDescriptionClicked, while this composable only reads it.
 */
package com.quavenor.withdrawal.method.oneclick

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import com.quavenor.R
import com.quavenor.core.ui.compose.theme.appTypography
import palette.Palette

/** "How to withdraw all funds": a tap opens or closes the answer under it. */
@Composable
fun MethodFaq(descriptionExpanded: State<Boolean>, onDescriptionClicked: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier) {
        // Only the question text is clickable, and it is tagged "faq" for UI tests.
        Text(
            stringResource(R.string.how_to_withdraw_all_funds),
            color = Palette.Standard.textColor,
            style = appTypography().buttonText,
            modifier = Modifier.clickable(onClick = onDescriptionClicked).testTag("faq"),
        )
        // Reading descriptionExpanded.value here makes the block recompose and animate whenever
        // the caller's state changes.
        AnimatedVisibility(visible = descriptionExpanded.value, content = ComposableSingletonsWithdrawalMethodFaqKt.descriptionContent)
    }
}
