/*
 * Holds one reusable composable lambda that shows the localized all-funds withdrawal explanation
 * as top-padded body text in the standard text color, run inside an AnimatedVisibilityScope.
 */
package com.quavenor.withdrawal.method.oneclick

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.core.ui.compose.theme.appTypography
import palette.Palette

/**
 * The lambda is stored in an object val, so every caller gets the same instance.
 */
internal object ComposableSingletonsWithdrawalMethodFaqKt {
    // Answer text revealed inside AnimatedVisibility
    val descriptionContent: @Composable AnimatedVisibilityScope.() -> Unit = {
        val text = stringResource(R.string.how_to_withdraw_all_funds_description)
        Text(
            text = text,
            modifier = Modifier.padding(top = 16.dp),
            color = Palette.Standard.textColor,
            style = appTypography().bodyText
        )
    }
}
