package unnamed

import androidx.annotation.StringRes
import com.quavenor.core.CoreServices

/** The app's string [resId]. */
fun string(@StringRes resId: Int): String = CoreServices.getString(resId)

/** The string [resId], read through the binding's root. */
fun androidx.viewbinding.ViewBinding.string(@StringRes resId: Int): String = root.context.getString(resId)
