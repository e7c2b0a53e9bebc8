package app

import android.content.Context
import com.quavenor.core.CoreServices

/** The application context (the core's). */
val appContext: Context
    get() = CoreServices.appContext()
