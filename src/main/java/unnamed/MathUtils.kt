package unnamed

import android.content.Context
import android.content.res.Resources

/** Screen measures. */
object MathUtils {
    /**
     * The screen's width in pixels, of [context] or (null) the system's. The int stands where the
     * compiled code passed its default-argument mask.
     */
    @JvmStatic
    fun screenWidth(context: Context?, @Suppress("UNUSED_PARAMETER") flags: Int): Int =
        (context?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
}
