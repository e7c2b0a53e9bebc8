package navigation

import androidx.fragment.app.Fragment
import com.quavenor.core.ui.navigation.NavigationKt2
import com.quavenor.core.ui.navigation.NavigatorEntry

/** Opens screens over [fragment] through the app's screen navigator. */
class NavigatorRouter(val fragment: Fragment) {

    fun open(entry: NavigatorEntry) {
        NavigationKt2.navigator().open(fragment, entry)
    }
}
