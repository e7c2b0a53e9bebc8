package com.quavenor.core.util

import androidx.core.text.HtmlCompat

/** Texts with simple markup (bold, line breaks) as the app's resources write them. */
object CoreTextUtils {

    /** [text] with its HTML markup applied. */
    @JvmStatic
    fun formatText(text: String): CharSequence = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
