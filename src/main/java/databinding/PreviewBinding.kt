/*
 * Holds the chat image preview's views under a FrameLayout root. bind casts the given view and
 * fetches each child with requireViewById, which throws rather than returning null when an id is
 * absent. Callers must inflate the layout themselves and pass its root to bind.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.viewbinding.ViewBinding
import com.quavenor.chat.R

/** The views of `chat_image_preview_slider` (the chat's image preview). */
class PreviewBinding(
    private val rootView: FrameLayout,
    val btnSend: View,
    val counter: TextView,
    val pager: ViewPager,
    val selector: ImageView
) : ViewBinding {
    /**
     * Exposes the private rootView with its FrameLayout type, so callers need no cast.
     */
    override val root: FrameLayout get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): PreviewBinding = PreviewBinding(
            view as FrameLayout,
            view.requireViewById<View>(R.id.btnSend),
            view.requireViewById<TextView>(R.id.counter),
            view.requireViewById<ViewPager>(R.id.pager),
            view.requireViewById<ImageView>(R.id.selector)
        )
    }
}
