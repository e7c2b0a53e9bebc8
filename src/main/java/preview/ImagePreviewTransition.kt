package preview

import androidx.fragment.app.Fragment
import androidx.transition.Fade

/** The image preview's fade: in when [enter], else out. */
class ImagePreviewTransition(fragment: Fragment, enter: Boolean) : Fade(if (enter) Fade.IN else Fade.OUT)
