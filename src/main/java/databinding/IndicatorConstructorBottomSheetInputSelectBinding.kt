/*
 * Exposes a LinearLayout sheet's title text and RecyclerView. inflate creates the layout and
 * passes it straight to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** View binding of `indicator_constructor_bottom_sheet_input_select` (a titled list in a sheet). */
class IndicatorConstructorBottomSheetInputSelectBinding(
    override val root: LinearLayout,
    val list: RecyclerView,
    val title: TextView
) : ViewBinding {
    companion object {
        /** Inflates the layout with [parent]'s layout params, without adding it. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): IndicatorConstructorBottomSheetInputSelectBinding =
            bind(inflater.inflate(R.layout.indicator_constructor_bottom_sheet_input_select, parent, false))

        /**
         * The root cast is evaluated first and fails on a root that is not a LinearLayout. When
         * findViewById returns null, ErrorLogger.error is called with a message naming the id, and
         * its result fills the field.
         */
        @JvmStatic
        fun bind(view: View): IndicatorConstructorBottomSheetInputSelectBinding = IndicatorConstructorBottomSheetInputSelectBinding(
            view as LinearLayout,
            view.findViewById(R.id.list) ?: unnamed.ErrorLogger.error("Missing required view with ID: list"),
            view.findViewById(R.id.title) ?: unnamed.ErrorLogger.error("Missing required view with ID: title")
        )
    }
}
