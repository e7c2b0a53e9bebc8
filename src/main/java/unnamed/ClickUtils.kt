package unnamed

import android.view.View

/** Click wiring for several views at once. */
object ClickUtils {
    fun setOnClickListener(views: Array<View>, listener: View.OnClickListener) {
        views.forEach { it.setOnClickListener(listener) }
    }
}
