package com.quavenor.tpsl.api.ui

import android.widget.Toast
import com.quavenor.core.CoreServices

/** Shows [text] for a long time ([duration] 1, Toast.LENGTH_LONG) or a short one (0). */
internal fun CoreServices.showToast(duration: Int, text: CharSequence) {
    Toast.makeText(appContext(), text, if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}
