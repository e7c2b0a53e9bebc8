package unnamed

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/**
 * Navigation entries as screens build them in their `navEntry()`: the fragment class [cls] created
 * with [args], added under the name of [tagClass]. The second argument is the entry's companion
 * (or, in one form, the entry weight).
 */
object NavigatorEntries {

    @JvmStatic
    fun create(tagClass: Class<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        NavigatorEntry.from(cls, args, tagClass.name)

    @JvmStatic
    fun create(tagClass: Class<*>, weight: Int, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        NavigatorEntry.from(cls, args, tagClass.name).copy(weight = weight)

    @JvmStatic
    fun content(tagClass: Class<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        create(tagClass, companion, cls, args)

    @JvmStatic
    fun entryOf(tagClass: Class<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        create(tagClass, companion, cls, args)

    @JvmStatic
    fun createEntry(tagClass: Class<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        create(tagClass, companion, cls, args)

    @JvmStatic
    fun from(tagClass: Class<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        create(tagClass, companion, cls, args)
}
