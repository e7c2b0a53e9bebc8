/*
 * Binds a popular-asset tile: its container, icon, and name, title and value texts. Both inflate
 * overloads end in bind, which resolves the five children once and throws on the first absent id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/item_popular_asset.xml, as the Android build would make it. */
class ItemPopularAssetBinding(
    private val rootView: View,
    @JvmField val container: View,
    @JvmField val icon: ImageView,
    @JvmField val name: TextView,
    @JvmField val title: TextView,
    @JvmField val value: TextView
) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        /**
         * Inflates without a parent and without attaching, so the tile gets no parent layout
         * params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ItemPopularAssetBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemPopularAssetBinding {
            // Inflating with false keeps the tile's own root as the result for bind. The next line
            // attaches only when asked and a parent is present.
            val view = inflater.inflate(R.layout.item_popular_asset, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        /**
         * The root is accepted as any View, so nothing about the root can fail here; only the
         * child lookups can throw.
         */
        @JvmStatic
        fun bind(view: View): ItemPopularAssetBinding = ItemPopularAssetBinding(
            view as View,
            ViewBindings.findChildViewById<View>(view, R.id.container) ?: missing(view, R.id.container),
            ViewBindings.findChildViewById<ImageView>(view, R.id.icon) ?: missing(view, R.id.icon),
            ViewBindings.findChildViewById<TextView>(view, R.id.name) ?: missing(view, R.id.name),
            ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: missing(view, R.id.title),
            ViewBindings.findChildViewById<TextView>(view, R.id.value) ?: missing(view, R.id.value)
        )

        private fun missing(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
