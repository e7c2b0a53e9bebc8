package app.shared.core.image

import com.quavenor.core.CoreServices

/**
 * The address of a country's flag picture: the flag image of its ISO code (`flags/<code>.png`, the
 * tree names no other source) on the app's API server; null when the country has no code.
 */
object FlagUrls {
    @JvmStatic
    fun resolve(isoCode: String?): String? = isoCode?.takeIf { it.isNotBlank() }
        ?.let { CoreServices.getUrlResolver().resolveImageUrl("/flags/${it.lowercase()}.png") }
}
