/*
 * Binds the feedback stars row: a button and five star images under a LinearLayout. It is created
 * either by inflate, which also adds the row to its parent, or by bind on an existing view.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** Binding of layout/view_feedback_stars.xml, as the Android build would make it. */
class FeedbackStarsBinding(
    private val rootView: LinearLayout,
    @JvmField val feedbackButton: Button,
    @JvmField val star1: ImageView,
    @JvmField val star2: ImageView,
    @JvmField val star3: ImageView,
    @JvmField val star4: ImageView,
    @JvmField val star5: ImageView,
) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        /** Inflates the stars into [parent] (added as its child). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): FeedbackStarsBinding {
            // Inflates with attach off so the returned view is the row itself rather than the
            // parent, then adds it by hand.
            val view = inflater.inflate(R.layout.view_feedback_stars, parent, false)
            parent.addView(view)
            return bind(view)
        }

        /**
         * A missing id ends in a NullPointerException from the !!, and a root that is not a
         * LinearLayout ends in a ClassCastException.
         */
        @JvmStatic
        fun bind(view: View): FeedbackStarsBinding = FeedbackStarsBinding(
            view as LinearLayout,
            view.findViewById<Button>(R.id.feedback_button)!!,
            view.findViewById<ImageView>(R.id.star_1)!!,
            view.findViewById<ImageView>(R.id.star_2)!!,
            view.findViewById<ImageView>(R.id.star_3)!!,
            view.findViewById<ImageView>(R.id.star_4)!!,
            view.findViewById<ImageView>(R.id.star_5)!!,
        )
    }
}
