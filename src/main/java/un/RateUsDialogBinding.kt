/*
 * Inflates rate_us_dialog and holds each of its views. bind looks up ten ids with requireViewById,
 * which throws when any id is missing. The root must be a FrameLayout. rootView and rootContainer
 * are the same view object.
 */
package un

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The views of rate_us_dialog, as view binding would give them. */
class RateUsDialogBinding private constructor(
    private val rootView: FrameLayout,
    val rootContainer: FrameLayout,
    val content: LinearLayout,
    val rateUsTitle: TextView,
    val rateUsDescription: TextView,
    val star1: ImageView,
    val star2: ImageView,
    val star3: ImageView,
    val star4: ImageView,
    val star5: ImageView,
    val submit: TextView,
    val cancel: TextView,
) : ViewBinding {
    /**
     * Exposes the root through the ViewBinding contract.
     */
    override val root: FrameLayout get() = rootView

    /**
     * Every entry point ends in bind, so all lookups happen in one place.
     */
    companion object {
        /**
         * With no parent, the root's XML layout parameters are not resolved against a parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): RateUsDialogBinding = inflate(inflater, null, false)

        /**
         * Inflates against the parent for its layout params but never attaches during inflation.
         * It adds the view only when attach is true; if the parent is null, nothing is added.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): RateUsDialogBinding =
            bind(inflater.inflate(R.layout.rate_us_dialog, parent, false).also { if (attach) parent?.addView(it) })

        /**
         * Casting to FrameLayout fails with a ClassCastException on any other root.
         */
        @JvmStatic
        fun bind(view: View) = RateUsDialogBinding(
            view as FrameLayout,
            view,
            view.requireViewById(R.id.content),
            view.requireViewById(R.id.rateUsTitle),
            view.requireViewById(R.id.rateUsDescription),
            view.requireViewById(R.id.star1),
            view.requireViewById(R.id.star2),
            view.requireViewById(R.id.star3),
            view.requireViewById(R.id.star4),
            view.requireViewById(R.id.star5),
            view.requireViewById(R.id.submit),
            view.requireViewById(R.id.cancel),
        )
    }
}
