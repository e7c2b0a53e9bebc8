package unnamed

import androidx.fragment.app.Fragment
import androidx.transition.Fade

/** A screen's fade: in when [enter], else out. */
class FadeTransition(fragment: Fragment, enter: Boolean) : Fade(if (enter) Fade.IN else Fade.OUT)
