package navigatorentries

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** Navigation entries as screens build them in their `navEntry()`: [unnamed.NavigatorEntries]. */
object NavigatorFactory {
    @JvmStatic
    fun createEntry(tagClass: Class<*>, companion: NavigatorEntry.Companion, cls: Class<out Fragment>, args: Bundle?): NavigatorEntry =
        unnamed.NavigatorEntries.create(tagClass, companion, cls, args)
}
