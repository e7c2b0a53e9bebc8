/*
 * Holds the deposit failure screen's list, three buttons and close view, all looked up once from
 * an inflated root. Any view missing from the layout makes bind throw.
 */
package bindings

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/fragment_deposit_failure.xml, as the Android build would make it. */
class DepositFailureBinding(
    private val rootView: View,
    @JvmField val items: RecyclerView,
    @JvmField val support: Button,
    @JvmField val tryAgain: Button,
    @JvmField val tryAlternativeMethods: Button,
    @JvmField val close: View,
) : ViewBinding {
    /**
     * The view passed to bind, kept as given rather than looked up.
     */
    override val root: View get() = rootView

    companion object {
        /**
         * Does not inflate; the caller passes an already inflated layout.
         */
        @JvmStatic
        fun bind(view: View): DepositFailureBinding = DepositFailureBinding(
            view,
            find(view, R.id.items),
            find(view, R.id.support),
            find(view, R.id.tryAgain),
            find(view, R.id.tryAlternativeMethods),
            find(view, R.id.close),
        )

        /**
         * Searches the children of view, not view itself; if the id is absent, the exception names
         * its resource.
         */
        private fun <T : View> find(view: View, id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
