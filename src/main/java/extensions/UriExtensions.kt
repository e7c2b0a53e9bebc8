package extensions

import android.net.Uri

object UriExtensions {
    /** [value] parsed as a URI ("" gives an empty one). */
    @JvmStatic fun toUri(value: String): Uri = Uri.parse(value)
}
