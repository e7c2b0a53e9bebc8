package unnamed

import android.widget.ImageView
import com.squareup.picasso.Picasso

/** Loads a picture from [url] into [view]. */
object ImageLoader {
    @JvmStatic
    fun load(view: ImageView, url: String) {
        Picasso.get().load(url).into(view)
    }
}
