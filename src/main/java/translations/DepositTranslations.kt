package translations

import com.quavenor.core.util.Translator

/** The deposit cashier's message keys in the user's language (blank when there is no text). */
class DepositTranslations {

    fun translate(key: String?): String? = key?.let { Translator.translate(it) }
}
