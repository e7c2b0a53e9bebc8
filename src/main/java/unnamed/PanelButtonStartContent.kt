/*
 * Provides two composable slots that draw a trade panel's buttons as plain filled shapes. Both go
 * through one private helper, so the two differ only in the colour resource they pass in.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.quavenor.R

/** The right panel's two trade buttons before a trade starts, drawn as plain solid shapes (higher, lower). */
object PanelButtonStartContent {
    val middleSection: @Composable () -> Unit = { Button(R.color.text_positive_default) }
    val bottomSection: @Composable () -> Unit = { Button(R.color.surface_negative_emphasis_default) }

    @Composable
    private fun Button(color: Int) {
        // The box has no content and no click handling; its size and its 8 dp rounded background
        // are the whole shape.
        Box(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(colorResource(color), RoundedCornerShape(8.dp))
        )
    }
}
