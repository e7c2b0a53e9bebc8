package com.quavenor.core.util

import com.quavenor.core.CoreServices
import unnamed.Clipboard

/** Puts texts on the system clipboard. */
object ClipboardHelper {
    fun copyToClipboard(label: CharSequence, text: CharSequence) =
        Clipboard(CoreServices.getApplication()).copy(label, text)
}
