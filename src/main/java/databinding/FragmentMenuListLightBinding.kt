/*
 * Gives access to the light menu list's RecyclerView, either from an inflated view or by inflating
 * the layout itself.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.quavenor.R

/** The binding of `fragment_menu_list_light.xml`, as the Android build would generate it. */
class FragmentMenuListLightBinding private constructor(
    override val root: View,
    @JvmField val menuList: RecyclerView
) : ViewBinding {

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentMenuListLightBinding =
            FragmentMenuListLightBinding(view, view.requireViewById(R.id.menuList))

        /**
         * Inflates with no parent, so the root's layout_ attributes are not applied until a
         * container adds it with its own params. Nothing is attached here.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMenuListLightBinding =
            bind(inflater.inflate(R.layout.fragment_menu_list_light, null, false))
    }
}
