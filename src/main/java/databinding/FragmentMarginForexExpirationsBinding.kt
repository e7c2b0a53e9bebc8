/*
 * Wraps the expirations sheet's FrameLayout root with its closeTouchBg view and its RecyclerView.
 */
package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The binding of `fragment_margin_forex_expirations.xml`, as the Android build would generate it. */
class FragmentMarginForexExpirationsBinding private constructor(
    override val root: FrameLayout,
    @JvmField val closeTouchBg: View,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {

    companion object {
        /**
         * The root must be a FrameLayout, or the cast fails before any lookup. requireViewById
         * then throws on either absent id.
         */
        @JvmStatic
        fun bind(view: View): FragmentMarginForexExpirationsBinding = FragmentMarginForexExpirationsBinding(
            view as FrameLayout,
            view.requireViewById(R.id.closeTouchBg),
            view.requireViewById(R.id.recyclerView)
        )
    }
}
