package buttonstyles

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.quavenor.R

/** A button's look: its [colors], [shape] and the padding around its content. */
class ButtonStyle(val colors: ButtonColors, val shape: Shape, val contentPadding: PaddingValues)

/** The app's button looks. */
class ButtonStyles {
    /** The main action button: filled in the brand colour. */
    @Composable
    fun main(): ButtonStyle = ButtonStyle(
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorResource(id = R.color.brand_apple),
            contentColor = colorResource(id = R.color.staking_finish_text)
        ),
        shape = RoundedCornerShape(8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp)
    )
}

fun buttonStyles(): ButtonStyles = ButtonStyles()
