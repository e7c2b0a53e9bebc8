package entries

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import kotlin.reflect.KClass

/** The entry opening [cls] with [args], tagged with [type]'s name. */
@Suppress("UNUSED_PARAMETER")
fun navigatorEntryOf(type: KClass<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
    NavigatorEntry.from(cls, args, type.java.name)
