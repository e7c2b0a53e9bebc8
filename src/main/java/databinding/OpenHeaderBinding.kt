/*
 * Wraps the open-position details header, a ConstraintLayout with an icon and four value
 * TextViews. Each view has two names: the constructor fields, which bind fills from the layout
 * ids, and getter aliases that return those same objects. Both inflate overloads reach the
 * three-argument one, which inflates unattached, adds to the parent on request and hands the view
 * to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/portfolio_details_header_open.xml, as the Android build would make it. */
class OpenHeaderBinding(
    override val root: ConstraintLayout,
    @JvmField val icon: ImageView,
    @JvmField val titleValue: TextView,
    @JvmField val subtitleValue: TextView,
    @JvmField val amountValue: TextView,
    @JvmField val statusValue: TextView
) : ViewBinding {
    /** The same views, as the trailing header names them: asset image, name, type, investment and PnL. */
    val image: ImageView get() = icon
    /**
     * The aliases have no backing fields; each read returns the constructor field, so text set
     * through either name lands in the same TextView.
     */
    val name: TextView get() = titleValue
    val type: TextView get() = subtitleValue
    val investment: TextView get() = amountValue
    val pnl: TextView get() = statusValue

    /**
     * Only factories live here; the public constructor also takes views looked up elsewhere.
     */
    companion object {
        /** Inflated for [parent] without attaching: the screen puts the root in its place. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): OpenHeaderBinding = inflate(inflater, parent, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): OpenHeaderBinding {
            // The root is not attached during inflation, so the next line is the only place it
            // joins parent.
            val view = inflater.inflate(R.layout.portfolio_details_header_open, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): OpenHeaderBinding {
            // A local generic helper gives one lookup-and-throw rule for every slot; T is inferred
            // from the constructor parameter each call fills, either an ImageView or a TextView.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            // Argument order must follow the constructor, because the four TextView slots would
            // accept each other's views without a compile error.
            return OpenHeaderBinding(
                view as ConstraintLayout,
                find(R.id.icon),
                find(R.id.titleValue),
                find(R.id.subtitleValue),
                find(R.id.amountValue),
                find(R.id.statusValue)
            )
        }
    }
}
