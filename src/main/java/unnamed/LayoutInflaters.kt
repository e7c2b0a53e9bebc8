package unnamed

import android.view.LayoutInflater
import android.view.View

/** The layout inflater of a view's context. */
object LayoutInflaters {
    @JvmStatic fun from(view: View): LayoutInflater = LayoutInflater.from(view.context)
}
