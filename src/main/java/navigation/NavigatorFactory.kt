package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** The navigation entry of a screen [cls], added under the name of [tagClass], with [args]. */
fun NavigatorFactory(cls: Class<out Fragment>, companion: NavigatorEntry.Companion, tagClass: Class<*>, args: Bundle?): NavigatorEntry =
    NavigatorEntry.from(cls, args, tagClass.name)
