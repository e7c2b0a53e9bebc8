package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/** The amount calculator's theme: the app's Material theme around [content]. */
@Composable
fun AmountCalculatorTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)
