package network

import java.net.URI

/**
 * Turns the server's relative links (such as "/files/x.png" or "terms") into full URLs against a
 * base address; full URLs are left as they are.
 */
object UrlResolver {
    @JvmStatic
    fun resolve(base: String, link: String): String {
        if (link.isEmpty() || URI(link).isAbsolute) return link
        return URI(if (base.endsWith("/")) base else "$base/").resolve(link.removePrefix("/")).toString()
    }
}
