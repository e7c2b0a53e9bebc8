package buttonstyles

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.quavenor.R
import com.quavenor.core.ui.compose.button.ButtonTheme

/** The app's button looks, as [ButtonTheme]s. */
class ButtonStyles {
    /** The main action button: filled in the brand colour. */
    @Composable
    fun main(): ButtonTheme = ButtonTheme(
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.brand_apple),
            contentColor = colorResource(id = R.color.staking_finish_text)
        ),
        shape = RoundedCornerShape(8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp)
    )

    /** The primary action button: the same as [main]. */
    @Composable
    fun primary(): ButtonTheme = main()
}

fun buttonStyles(): ButtonStyles = ButtonStyles()
