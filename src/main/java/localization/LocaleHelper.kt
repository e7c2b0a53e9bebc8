package localization

import java.util.Locale

/** The language the server's texts are asked for: the device's language code ("en", "es"). */
object LocaleHelper {
    @JvmStatic
    fun getLocale(): String = Locale.getDefault().language
}
