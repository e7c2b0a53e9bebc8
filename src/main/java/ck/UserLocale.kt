package ck

import com.quavenor.core.CoreServices

/** The signed-in user's language, as requests send it ("en"). */
open class UserLocale {
    open val language: String get() = CoreServices.config().languageCode()
}
