package com.quavenor.core.util

import java.text.SimpleDateFormat
import java.util.Locale

/** Date and time formats shared by the app. */
object TimeFormatter {
    /** A full date and time, for links and records. */
    @JvmField
    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
}
