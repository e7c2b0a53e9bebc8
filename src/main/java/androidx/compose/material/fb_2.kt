package androidx.compose.material

import com.quavenor.core.CoreServices

/** Whether the named server feature is on, under its machine-made name. */
object fb_2 {
    fun c(feature: String): Boolean = CoreServices.features().isEnabled(feature)
}
