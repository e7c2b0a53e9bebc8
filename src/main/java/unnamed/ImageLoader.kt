package unnamed

import android.widget.ImageView
import com.squareup.picasso.Picasso

/** Loads a picture from [url] into [view]. */
object ImageLoader {
    @JvmStatic
    fun load(view: ImageView, url: String) {
        Picasso.get().load(url).into(view)
    }

    /** Shows the drawable named [resName] of the app's resources in [view]; an unknown name leaves it empty. */
    @JvmStatic
    fun loadResImage(view: ImageView, resName: String?) {
        val context = view.context
        val id = resName?.let { context.resources.getIdentifier(it, "drawable", context.packageName) } ?: 0
        if (id != 0) view.setImageResource(id) else view.setImageDrawable(null)
    }
}
