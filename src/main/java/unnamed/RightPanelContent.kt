/*
 * Renders the profit-and-loss string from a Compose state as padded text in the primary text
 * colour.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.quavenor.R

/** The right panel's top section: the profit-and-loss text. */
@Composable
fun RightPanelContent(pnlState: State<String>) {
    // Reading pnlState.value here makes the text recompose whenever that state changes.
    Text(
        text = pnlState.value,
        color = colorResource(R.color.text_primary_default),
        modifier = Modifier.padding(8.dp)
    )
}
