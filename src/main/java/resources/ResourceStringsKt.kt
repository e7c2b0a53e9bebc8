package resources

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.quavenor.core.CoreServices

/** Resource lookups of the app's context. */
object ResourceStringsKt {
    /** The colour of the resource [res]. */
    @JvmStatic
    fun color(@ColorRes res: Int): Int = CoreServices.color(res)
}

/** The string of the resource [res]. */
fun getString(@StringRes res: Int): String = CoreServices.string(res)
