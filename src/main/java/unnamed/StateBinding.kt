package unnamed

import androidx.fragment.app.FragmentActivity
import com.quavenor.welcome.WelcomeStateViewModel

/** A welcome state a registration form follows, in its activity. */
class StateBinding(val activity: FragmentActivity, val state: WelcomeStateViewModel)
