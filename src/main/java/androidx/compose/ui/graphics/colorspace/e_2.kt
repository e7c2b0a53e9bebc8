package androidx.compose.ui.graphics.colorspace

import java.util.Locale

/** The device's language (the platform's `Locale.getDefault().getLanguage()`), under its machine-made name. */
object e_2 {
    fun a(@Suppress("UNUSED_PARAMETER") expression: String): String = Locale.getDefault().language
}
