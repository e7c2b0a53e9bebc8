package httpconfig

import com.quavenor.core.connect.http.Http

/** The default HTTP settings: the app's shared client ([Http]). */
object HttpDefaults {
    @JvmField
    val DEFAULT: Http = Http
}
