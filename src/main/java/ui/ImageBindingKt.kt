package ui

import android.widget.ImageView
import com.quavenor.core.ext.setImage

/** Image binding of the invest panel's views. */
object ImageBindingKt {
    /** Loads the image at [url] into [view]; a blank one clears it. */
    @JvmStatic
    fun setImage(view: ImageView, url: String?) = view.setImage(url)
}
