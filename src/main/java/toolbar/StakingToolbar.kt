/*
 * Draws a fixed-height top bar with a back icon button and a title; BackToolbar only forwards to
 * StakingToolbar, so a change here changes both.
 */
package toolbar

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavenor.R

/** The staking screens' top bar: a back button and the title [titleResId]. */
@Composable
fun StakingToolbar(onBackClick: () -> Unit, @StringRes titleResId: Int) {
    // The bar is 56dp tall with 4dp side padding, and its children are centred vertically so the
    // icon and the 18sp title line up.
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping calls onBackClick; the navigation itself is left to the caller.
        IconButton(onClick = onBackClick) {
            // Tinted with the same base_title colour as the title text.
            Icon(
                painter = painterResource(id = R.drawable.core_ic_back),
                contentDescription = null,
                tint = colorResource(id = R.color.base_title)
            )
        }
        // The title sits right after the icon button with no extra spacing; titleResId must name a
        // string resource.
        Text(
            text = stringResource(titleResId),
            color = colorResource(id = R.color.base_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/** A top bar with a back button and the title [title]: the same as [StakingToolbar]. */
@Composable
fun BackToolbar(onBackClick: () -> Unit, @StringRes title: Int) = StakingToolbar(onBackClick, title)
