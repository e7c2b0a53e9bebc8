package viewutils

import android.view.View
import android.widget.ImageView
import com.quavenor.core.ext.setImage

/** Loads the image at [url] into this view; a blank one clears it. */
fun ImageView.bindImage(url: String?) = setImage(url)

/** VISIBLE when [value], else GONE. */
fun View.visible(value: Boolean) {
    visibility = if (value) View.VISIBLE else View.GONE
}
