/*
 * Draws a confirmation card: a fixed-height surface holding a highlighted panel with a success
 * check icon and a thank-you message, above a full-width primary button that calls onClick.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.core.ui.compose.theme.AppTheme
import com.quavenor.core.ui.compose.theme.IqTheme

@Composable
fun ThankYouContent(
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The caller's modifier comes first, then background, height and padding, so the 324dp height
    // includes the 16dp padding and the background fills the padded area.
    Column(
        modifier = modifier
            .background(
                color = IqTheme.colors.palette.surface,
            )
            .height(324.dp)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(
                    color = IqTheme.colors.palette.surfaceSelected,
                    shape = MaterialTheme.shapes.small,
                )
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The two equal-weight spacers split the panel's spare height, keeping the icon and
            // text vertically centred.
            Spacer(modifier = Modifier.weight(1f))

            Icon(
                painter = painterResource(id = R.drawable.ic_check_success),
                contentDescription = null,
                tint = colorResource(
                    id = R.color.icon_positive_default,
                ),
            )

            Text(
                text = stringResource(id = R.string.thank_you_for_your_feedback),
                color = IqTheme.colors.palette.textPrimary,
                style = AppTheme.typography.bodyText,
            )

            Spacer(modifier = Modifier.weight(1f))
        }

        PrimaryButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            colors = PrimaryButtonDefaults.colors(),
            content = ThankYouContentSingletons.buttonContent,
        )
    }
}
