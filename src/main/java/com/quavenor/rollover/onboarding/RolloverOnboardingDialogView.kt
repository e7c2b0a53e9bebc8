/*
 * A Compose card for the rollover onboarding, with the rollover title and a "got it" button. The
 * card has no state of its own, and closing is left entirely to the caller.
 */
package com.quavenor.rollover.onboarding

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quavenor.R

/** The rollover onboarding card: its title and a button that closes it through [onClose]. */
@Composable
fun RolloverOnboardingDialogView(onClose: () -> Unit) {
    Surface {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = stringResource(R.string.position_rollover))
            // The button does not dismiss anything itself; only the caller's onClose decides what
            // closing means.
            TextButton(onClick = onClose) {
                Text(text = stringResource(R.string.got_it))
            }
        }
    }
}
