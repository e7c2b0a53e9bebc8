package app.core.common

import android.app.Application
import android.content.Context
import com.quavenor.core.CoreServices

/** The application, for code that has no Context of its own: the core's ([CoreServices]). */
object AppContext {
    @JvmStatic
    val app: Application
        get() = CoreServices.application()

    @JvmStatic
    val context: Context
        get() = CoreServices.appContext()
}
