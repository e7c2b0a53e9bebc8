package unnamed

import androidx.annotation.StringRes
import com.quavenor.core.CoreServices

/** The app's string [resId]. */
fun string(@StringRes resId: Int): String = CoreServices.getString(resId)
