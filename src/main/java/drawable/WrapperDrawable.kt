package drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/** Draws [drawable] through a wrapper of its own, so the screen can change it without touching the shared one. */
class WrapperDrawable(drawable: Drawable?) : DrawableWrapper(drawable?.mutate())
