package navigator

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import kotlin.reflect.KClass

/** Navigation entries as screens build them in their `navEntry()`. */
object NavigatorFactory {
    /** The entry of the screen [cls] with [args], added under the name of [tagClass]. */
    @JvmStatic
    fun create(tagClass: KClass<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        NavigatorEntry.from(cls, args, tagClass.java.name)
}
