package locale

import java.util.Locale

/** The server's locale name for a platform language code. */
object LocaleConverter {
    fun toLocale(language: String): String = Locale(language).toLanguageTag()
}
