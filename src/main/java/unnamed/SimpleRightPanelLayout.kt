/*
 * Lays out a 130dp-wide right panel as a column of three PanelSections, separated by 4dp spacers.
 * The first section shows pnlState through RightPanelContent, and the other two come from
 * PanelButtonStartContent. When clickable is true, the panel also gets a rounded 2dp border and
 * 4dp of inner padding.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.widgets_compose.PanelSection

@Composable
fun SimpleRightPanelLayout(
    pnlState: State<String>,
    clickable: Boolean = true
) {
    // The top padding comes before the background, so the background starts 54dp down rather than
    // filling that gap.
    var modifier: Modifier = Modifier
        .width(130.dp)
        .padding(top = 54.dp)
        .background(colorResource(R.color.instrument_panel_background))

    // The border is drawn over the background area, and the padding after it keeps the content 4dp
    // inside the border. The clickable flag only changes this look, since no click handler is
    // attached here.
    modifier = if (clickable) {
        modifier
            .border(2.dp, ThemeColors.Default.borderColor(), RoundedCornerShape(10.dp))
            .padding(4.dp)
    } else {
        modifier
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PanelSection { RightPanelContent(pnlState) }
        Spacer(Modifier.height(4.dp))
        PanelSection(content = PanelButtonStartContent.middleSection)
        Spacer(Modifier.height(4.dp))
        PanelSection(content = PanelButtonStartContent.bottomSection)
    }
}
