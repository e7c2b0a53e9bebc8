package localization

import java.util.Locale

/**
 * A language as the API's queries name it: its bare lower-case code ("en", "es"), which goes into a
 * query as it is.
 */
class ApiLocale private constructor(val code: String) {

    override fun toString(): String = code

    override fun equals(other: Any?): Boolean = other is ApiLocale && other.code == code

    override fun hashCode(): Int = code.hashCode()

    companion object {
        @JvmStatic
        fun fromLanguage(language: String): ApiLocale = ApiLocale(language.lowercase(Locale.ROOT))

        @JvmStatic
        fun of(language: String): ApiLocale = fromLanguage(language)
    }
}
