package lang

/**
 * The language codes the server knows. A device language is sent as is when the server knows it;
 * Norwegian Bokmål and the legacy codes Java reports for Hebrew and Indonesian are mapped; any
 * other language falls back to English.
 */
object ServerLanguages {
    private val known = setOf(
        "en", "ru", "es", "pt", "de", "fr", "it", "tr", "ar", "zh", "ja", "ko", "th", "vi", "id", "ms",
        "hi", "pl", "nl", "sv", "no", "cs", "hu", "ro", "el", "he", "uk", "fa"
    )

    @JvmStatic
    fun toServerLang(language: String): String {
        val code = when (val lower = language.lowercase()) {
            "nb", "nn" -> "no"
            "iw" -> "he"
            "in" -> "id"
            else -> lower
        }
        return if (code in known) code else "en"
    }
}
